/*
 * Starts batch playback in shuffle or in-order form, logs the play, then clears focus without
 * forcing it.
 */
package app.music.ui

import app.util.AnalyticsEvents
import com.raldanor.musicplayer.ui.music.MusicListViewModel

internal class ShuffleSortToggleAction(
    private val musicListViewModel: MusicListViewModel,
    private val playlistType: PlaylistType,
    private val showDialog: androidx.compose.ui.focus.FocusManager
) : Function1<Boolean, Unit> {
    override fun invoke(shuffle: Boolean) {
        // Shuffle sends index -1 with play mode 3; otherwise playback starts at index 0 with mode
        // 1.
        musicListViewModel.dispatch(MusicBatchEvent.Play(index = if (shuffle) -1 else 0, playMode = if (shuffle) 3 else 1))
        AnalyticsEvents.logPlayEvent(AnalyticsEvents.instance, if (shuffle) "shuffle_play" else "sort_play", null, null, playlistType.source, 6)
        showDialog.clearFocus(false)
    }
}
