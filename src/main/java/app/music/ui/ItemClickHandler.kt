/*
 * Handles a tap on a fix option identified by a string resource id. It always stores audioFixData
 * in the view model first, so the dialog opened next works on that item. Then the album, poster or
 * lyrics id opens the matching dialog and logs its event. Any other id only stores the data.
 */
package app.music.ui

import com.raldanor.musicplayer.R

import app.util.AnalyticsEvents

class ItemClickHandler(
    private val viewModel: DorreRixViewModel,
    private val audioFixData: AudioFixData,
) : Function1<Int, Unit> {
    override fun invoke(type: Int) {
        viewModel.onAction(FixAction.UpdateFixAudioInfo(audioFixData))
        when (type) {
            R.string.album -> {
                viewModel.onAction(FixAction.ShowAlbumDialogAction(true))
                AnalyticsEvents.instance.logEvent("album_win_show")
            }

            R.string.poster -> {
                viewModel.onAction(FixAction.ShowCoverDialogAction(true))
                AnalyticsEvents.instance.logEvent("cover_win_show")
            }

            R.string.lyrics -> {
                viewModel.onAction(FixAction.ShowLyricsDialogAction(true))
                AnalyticsEvents.instance.logEvent("lyrics_win_show")
            }
        }
    }
}
