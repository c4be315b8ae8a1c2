/*
 * Creates a listening room, or returns the room id if one is already set. It asks the API for a
 * new room, uploads the playlist to it, starts a session history, and replaces the player's queue
 * with the uploaded list on the main thread. It then marks the room as connected and starts
 * syncing. It returns null when creation or the upload fails.
 */
package app.dallezo

import app.compose.withMainContext
import app.listen.DalleZoHistory
import app.music.MusicController
import profile.ProfileManager
import app.util.AnalyticsEvents
import app.ws.WsController
import com.raldanor.musicplayer.entity.MusicPlayInfo
import music.upload.DalleZoUploadManager

internal class StartDalleZoCoroutine {

    suspend operator fun invoke(): String? {
        DalleZoManager.logInfo("[create] start")
        val rid = DalleZoManager.roomId
        if (!rid.isNullOrEmpty()) {
            DalleZoManager.logInfo("[create] room exist")
            return rid
        }
        // runCatching turns a thrown API error into a null response, which is handled the same way
        // as an empty room id.
        val response = runCatching { DalleZoManager.getApi().createLtRoom(DalleZoManager.getUserId()) }.getOrNull()
        val t = response?.data
        val newId = t?.roomId
        if (newId.isNullOrEmpty()) {
            DalleZoManager.logInfo("[create] error: room empty")
            AnalyticsEvents.instance.reportEvent("click2page_fail", detail = "createRoom:${response?.status} - ${response?.msg}", providerId = "friend")
            return null
        }
        val uploadedPlayList = DalleZoManager.getRoomRepo().uploadPlaylist(DalleZoManager.getUserId(), newId)
        if (uploadedPlayList.isEmpty()) {
            DalleZoManager.logInfo("[create] error: upload playlist fail")
            return null
        }
        // The index is -1 when nothing is playing or the playing track is not in the uploaded
        // list.
        val idx = uploadedPlayList.indexOfFirst { it.md5 == MusicController.getPlayInfoFlow().value?.md5 }

        DalleZoManager.session = app.listen.DalleZoHistory().apply {
            this.setListening(true)
            this.data.selfProfileInfoMsg = ProfileManager.getProfileInfoMsg(false)
            this.currentMd5 = if (idx == -1) {
                MusicController.getPlayInfoFlow().value?.md5 ?: ""
            } else {
                ""
            }
        }

        withMainContext { SetPlaylistCoroutine(uploadedPlayList, idx).invoke() }

        // Falls back to the first entry when idx is -1. The list is non-empty because of the check
        // above.
        DalleZoUploadManager.onReceivedReqUpload(uploadedPlayList, (uploadedPlayList.getOrNull(idx) ?: uploadedPlayList.first()).md5, 0, 0)

        // Room state is set only after every step succeeds, so a failed attempt leaves roomId
        // empty and can be retried.
        DalleZoManager.roomStatus = 1
        DalleZoManager.roomId = newId
        WsController.socket.updateConnection(false)
        DalleZoManager.connectionState.value = 1
        DalleZoManager.launchSync()
        DalleZoManager.logInfo("[create] suc roomId: $newId")
        return newId
    }

    private class SetPlaylistCoroutine(private val playlist: List<MusicPlayInfo>, private val startIndex: Int) {
        operator fun invoke() {
            MusicController.playList(playlist, if (startIndex < 0) 0 else startIndex, null, false)
            DalleZoManager.profileInfo = null
        }
    }
}
