package game.ui;

import state.MutableItemList;

import ads2.AdViewModel;

import androidx.compose.runtime.h3_2;
import androidx.compose.runtime.r1_2;

public final class GameBannerController extends AdViewModel {

    public boolean isLoaded;

    public final MutableItemList<UIGameInfo> pendingBanners;

    public final r1_2 viewState;

    public GameBannerController() {
        super("game_banner");
        pendingBanners = new MutableItemList<>();
        // The first state shows loading with no no-network dialog, via the int constructor.
        viewState = h3_2.h(new GameListViewState(0));
    }

}
