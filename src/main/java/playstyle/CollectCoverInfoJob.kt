/*
 * Watches the controller's play-info flow and acts only on emissions for the view's current track.
 * If room info is present and the view still has no cover, it copies the new info into the view
 * and reloads the cover.
 */
package playstyle

import com.raldanor.musicplayer.ui.playstyle.PlayFullCoverView
import kotlinx.coroutines.flow.collectLatest
import app.music.MusicController

suspend fun collectCoverInfoJob(view: PlayFullCoverView) {
    MusicController.getPlayInfoFlow().collectLatest { playInfo ->
        val newPlayId = playInfo?.id
        if (newPlayId == view.playInfo.id) {
            val hasRoomInfo = MusicController.hasRoomInfo()
            if (hasRoomInfo && view.playInfo.cover.isEmpty()) {
                view.playInfo = playInfo
                view.loadCover()
            }
        }
    }
}
