/*
 * Ad view model for the game_banner slot, holding a loaded flag, a Compose-observed list of
 * pending banner entries and the list screen state.
 */
package game.ui;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import ads2.AdViewModel;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.MutableState;

public final class GameBannerController extends AdViewModel {

    public boolean isLoaded;

    public final SnapshotStateList<UIGameInfo> pendingBanners;

    public final MutableState<GameListViewState> viewState;

    public GameBannerController() {
        super("game_banner");
        pendingBanners = new SnapshotStateList<>();
        // Starts with loading shown and the dialog hidden; structural equality means that setting
        // an equal state counts as no change.
        viewState = SnapshotStateKt.mutableStateOf(new GameListViewState(0), SnapshotStateKt.structuralEqualityPolicy());
    }

}
