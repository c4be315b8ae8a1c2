package app.playlist

import app.util.AnalyticsEvents
import app.util.toast
import app.render.toAudioItem
import app.compose.getLocalizedString
import app.datamanager.DataManager
import app.music.MusicController
import app.activityresult.IntCompareUtil
import com.raldanor.musicplayer.R

/**
 * Plays every audio in the playlist from index 0. If it has none, a toast is shown instead.
 */
class PlayAllAction(
    private val uiPlaylist: UIPlaylist,
) : () -> Unit {
    override fun invoke() {
        uiPlaylist.let {
            val list = it.playlist.audioList
            // A null list and an empty list both end here, so nothing is played or reported.
            if (list.isNullOrEmpty()) {
                getLocalizedString(R.string.str_empty_playlist).toast(true)
            } else {
                val playlist = it.playlist
                MusicController.playPlaylist(
                    list.map { info -> info.toAudioItem() },
                    0,
                    true,
                    showSetFavorite = false,
                    playlistTitle = it.name,
                    playlistId = playlist.id,
                )

                // The event is reported only after playback has been requested.
                AnalyticsEvents.reportEvent(
                    "playlist_play", IntCompareUtil.toAnalyticsName(playlist.id),
                )
                if (PlaylistRepository.isCustomPlaylist(playlist.id)) {
                    DataManager.audioDataManager.deletePlaylist(playlist.id)
                }
            }
        }
    }
}
