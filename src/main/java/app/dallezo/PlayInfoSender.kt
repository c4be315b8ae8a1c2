/*
 * Sends the current play state over the websocket and skips messages that the last sent one marks
 * as unneeded.
 */
package app.dallezo

import com.raldanor.musicplayer.entity.PlayInfoMsg
import app.music.MusicController
import app.player.PlaybackHelper
import app.ws.WsController
import app.ws.MsgType
import music.upload.DalleZoUploadManager

class PlayInfoSender {
    /**
     * lock makes the check, the send and the update of lastPlayInfo one step when calls overlap.
     */
    val lock = Object()
    var lastPlayInfo: PlayInfoMsg? = null

    /**
     * The defaults are read from MusicController on each call. An empty md5 sends nothing and
     * leaves lastPlayInfo unchanged.
     */
    fun sendPlayInfo(
        md5: String = MusicController.getPlayInfoFlow().value?.md5 ?: "",
        playing: Boolean = PlaybackHelper.isSecondGroupId(MusicController.getCurrentFlow().value),
        position: Long = MusicController.getDuration(false),
        playMode: Int = MusicController.getPlayMode(),
        reSend: Boolean = false,
        from: String = ""
    ) {
        synchronized(lock) {
            if (md5.isNotEmpty()) {
                val msg = PlayInfoMsg(
                    md5, playing, position, playMode
                )
                // With no previous message, the safe call yields null, which is not false, so the
                // first message always goes out. reSend bypasses the needSend check.
                if (!reSend && lastPlayInfo?.needSend(msg) == false) {
                    return
                }
                WsController.send(MsgType.UPDATE_PLAY_INFO, msg)
                DalleZoManager.logInfo("[msg] send play info from: $from")
                // This compares with the message sent before, so the first send and every track
                // change pass the room playlist and new md5 to the upload manager.
                if (lastPlayInfo?.md5 != msg.md5) {
                    run {
                        val playlist = DalleZoManager.getRoomRepo().getPlaylist()
                        DalleZoUploadManager.onReceivedReqUpload(
                            playlist,
                            msg.md5,
                            msg.position,
                            0
                        )
                    }
                }
                lastPlayInfo = msg
            }
        }
    }

    companion object {
        /**
         * The call form RemoteFriendStateListener uses: degradeMsg sends even when the last play
         * info says no send is needed (reSend), reason is the log's source. A null md5 takes the
         * current track's.
         */
        fun sendPlayInfo(store: PlayInfoSender, md5: String?, degradeMsg: Boolean, reason: String) {
            if (md5 == null) {
                store.sendPlayInfo(reSend = degradeMsg, from = reason)
            } else {
                store.sendPlayInfo(md5 = md5, reSend = degradeMsg, from = reason)
            }
        }
    }
}
