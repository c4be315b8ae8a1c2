/*
 * View model for a song list that can be searched and edited. It keeps the search text, the
 * selected songs and the view state in Compose snapshot state, so the UI recomposes when they
 * change. Song additions and removals go first to the base ViewModel3 handling and then to an
 * optional PlaylistManager listener, when one is set.
 */
package app.playlist;

import androidx.compose.runtime.SnapshotMutableStateImpl;

import app.playlist2.PlaylistManager;
import app.music.ui.UIAudioInfo;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.Arrays;

public final class PlaylistViewModel2 extends ViewModel3 {

    public boolean isEditing;
    public final androidx.compose.runtime.MutableState<String> searchText$delegate = androidx.compose.runtime.SnapshotStateKt.h("");
    public final androidx.compose.runtime.snapshots.SnapshotStateList<UIAudioInfo> selectedSongs = new androidx.compose.runtime.snapshots.SnapshotStateList<>();
    public PlaylistManager songsListener;
    /**
     * Mask 14 leaves bit 1 clear, so IDLE comes from the true argument; bit 8 sets
     * showContentLayout, and the other two flags start false.
     */
    public final androidx.compose.runtime.MutableState viewState$delegate = androidx.compose.runtime.SnapshotStateKt.h(new AudioSearchListViewState(true, 14));

    // Bits of the mask select the defaults: 1 -> idle false, 4 -> empty layout false, 8 -> content layout true.
    public static void updateViewState$default(PlaylistViewModel2 playlistViewModel2, boolean z, boolean z2, boolean z3, int i) {
        // For example, mask 9 gives idle false and showContentLayout true whatever z and z3 are,
        // while showEmptyLayout still comes from z2.
        boolean idle = (i & 1) != 0 ? false : z;
        boolean showEmptyLayout = (i & 4) != 0 ? false : z2;
        boolean showContentLayout = (i & 8) != 0 ? true : z3;
        ((SnapshotMutableStateImpl) playlistViewModel2.viewState$delegate).getValue();
        // isLoading is always false here, so this method cannot put the list into a loading state.
        AudioSearchListViewState viewState = new AudioSearchListViewState(idle, false, showEmptyLayout, showContentLayout);
        ((SnapshotMutableStateImpl) playlistViewModel2.viewState$delegate).setValue(viewState);
    }

    @Override
    public final void addAudioInfos(AudioInfo... audioInfos) {
        // The base class and the listener each get their own copy of the array.
        super.addAudioInfos((AudioInfo[]) Arrays.copyOf(audioInfos, audioInfos.length));
        PlaylistManager playlistManager = this.songsListener;
        if (playlistManager != null) {
            playlistManager.addAudios((AudioInfo[]) Arrays.copyOf(audioInfos, audioInfos.length));
        }
    }

    @Override
    public final void removeAudioInfos(AudioInfo... audioInfos) {
        super.removeAudioInfos((AudioInfo[]) Arrays.copyOf(audioInfos, audioInfos.length));
        PlaylistManager playlistManager = this.songsListener;
        if (playlistManager != null) {
            playlistManager.removeAudios((AudioInfo[]) Arrays.copyOf(audioInfos, audioInfos.length));
        }
    }
}
