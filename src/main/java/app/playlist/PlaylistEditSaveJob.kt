package app.playlist

import androidx.compose.runtime.MutableState
import app.compose.getLocalizedString
import datamanager.AudioDataManager
import app.intent2.HomePagerRouter
import app.util.toast
import com.raldanor.musicplayer.R

/**
 * Class Playlist edit save job: stores the edited name and cover, then clears the pending route.
 *
 * @param playlistId 播放列表ID。
 * @param coverState 封面链接网址。
 * @param nameState 名称状态。
 */
class PlaylistEditSaveJob(
    private val originalName: String,
    private val playlistId: String,
    private val coverState: MutableState<String>,
    private val nameState: MutableState<String>
) {

    /**
     * 调用
     */
    suspend operator fun invoke() {
        // A changed name must not be taken by another playlist
        if (originalName != nameState.value) {
            val existing = AudioDataManager.findPlaylistByName(nameState.value)
            if (existing != null) {
                toast(getLocalizedString(R.string.playlist_exist), true)
                // A duplicate name stops here, with nothing saved and the route kept.
                return
            }
        }
        // If the playlist no longer exists, nothing is written but the route is still cleared.
        val playlist = AudioDataManager.loadPlaylist(playlistId)
        if (playlist != null) {
            // Case-sensitive rewrite of every occurrence of "customcover" in the cover path.
            playlist.cover = coverState.value.replace("customcover", "customcoverplaylist", false)
            playlist.name = nameState.value
            AudioDataManager.updatePlaylist(playlist)
        }
        HomePagerRouter.clearPendingRoute()
    }
}
