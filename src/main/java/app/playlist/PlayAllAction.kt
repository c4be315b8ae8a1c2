/*
 * Plays every song of a UIPlaylist from the first track. When the playlist has no songs, it shows
 * an empty-playlist toast instead.
 */
package app.playlist

import app.util.AnalyticsEvents
import app.util.toast
import app.intent2.toMusicPlayInfo
import app.compose.getLocalizedString
import datamanager.AudioDataManager
import app.music.MusicController
import com.raldanor.musicplayer.R

class PlayAllAction(
    private val uiPlaylist: UIPlaylist,
) : () -> Unit {
    override fun invoke() {
        uiPlaylist.let {
            val list = it.playlist.audioList
            // A null audio list and an empty one both lead to the toast; nothing is played.
            if (list.isNullOrEmpty()) {
                getLocalizedString(R.string.str_empty_playlist).toast(true)
            } else {
                val playlist = it.playlist
                // Songs are converted to play info in order, and playback starts at index 0.
                MusicController.playList(
                    list.map { info -> info.toMusicPlayInfo() },
                    0,
                    true,
                )

                // The play event is reported for every playlist. The played count is recorded only
                // when PlaylistRepository counts the id as a custom playlist.
                AnalyticsEvents.reportEvent(
                    "playlist_play", playlistLogSource(playlist.id),
                )
                if (PlaylistRepository.isCustomPlaylist(playlist.id)) {
                    AudioDataManager.onPlaylistPlayed(playlist.id)
                }
            }
        }
    }
}
