/*
 * Joins a room and starts its shared playback. It proceeds only when the config is enabled and no
 * room is stored or connected; it then fetches the room playlist, calls the join API, records room
 * state, connects the socket and starts sync and the session. With a socket, it announces entry
 * and waits for the room's play info to pick the track and position. Without the socket or the
 * info, it starts from the lowest-idx entry. joinSuc emits the connected state, registers the
 * repeating sync job and reports success.
 */
package app.dallezo

import app.compose.withIoContext
import app.config.DalleZoConfig
import app.listen.DalleZoHistory
import app.music.MusicController
import profile.ProfileManager
import app.ws.DirectMessage
import app.ws.MsgType
import app.ws.WsController
import com.raldanor.musicplayer.entity.PlayInfoMsg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class JoinDalleZo(private val roomId: String, private val manager:DalleZoManager) {

    /**
     * Returns 1 on success. It returns the numeric join status when the join gives no room id, and
     * 0 in the other failures. As a CoroutineScope extension, the entry-message launch below runs
     * in the caller's scope.
     */
    suspend fun CoroutineScope.join(): Int {
        DalleZoManager.logInfo("[join] start roomId: $roomId")
        if (!DalleZoConfig().isEnabled())
        {
            DalleZoManager.reportJoinRoom("fail", "config_false")
                     return 0
        }
        var resultSize = 0
        // Requires both no stored roomId and no connection; otherwise it reports already_in and
        // returns 0.
        val playList = if (DalleZoManager.roomId.isNullOrEmpty() && !DalleZoManager.isConnected()) {
            val selfUid = DalleZoManager.getUserId(DalleZoManager.instance)
            DalleZoManager.getRoomRepo().fetchRoomPlaylist(selfUid, roomId)
        } else {
            DalleZoManager.logInfo("[join] already in room: ${DalleZoManager.roomId}")
            DalleZoManager.reportJoinRoom("fail", "already_in")
            return resultSize
        }
        if (playList.isEmpty()) {
            DalleZoManager.logInfo("[join] error: load playlist fail")
            DalleZoManager.reportJoinRoom("fail", "playlist_null")
            return resultSize
        }
        // Any Throwable from joinRoom becomes null and is handled as a failed join below.
        val joinResult = try {
            DalleZoManager.getApi().joinRoom(DalleZoManager.getUserId(DalleZoManager.instance), roomId)
        } catch (e: Throwable) {
            null
        }
        val joinRoomId = joinResult?.data?.naid1
        // Assigned before the check, so a failed join also overwrites it with null or empty.
        DalleZoManager.pendingRoomCode = joinRoomId
        if (joinRoomId.isNullOrEmpty()) {
            DalleZoManager.logInfo("[join] error: join fail")
            DalleZoManager.reportJoinRoom("fail", joinResult?.status.toString())
            // A status of "403" returns 403; a null or non-numeric status returns 0.
            return joinResult?.status?.toIntOrNull() ?: resultSize
        }
        DalleZoManager.logInfo("[join] load playlist size: ${playList.size}")
        DalleZoManager.setRoomStatus(2)
        DalleZoManager.roomId = roomId
        // Waits up to 10000 ms; the result picks which playback branch runs.
        val isSocketConnected = WsController.connectAndWait(10000L)
        DalleZoManager.launchSync(DalleZoManager.instance)
        DalleZoManager.setSession(DalleZoHistory().apply {
            setListening(false)
            data.selfProfileInfoMsg = ProfileManager.getProfileInfo(false)
        })
        if (isSocketConnected) {
            // Runs beside the wait below; the 150 ms delay sends the entry message while the
            // collection is starting.
            launch {
                delay(150L)
                DalleZoManager.logInfo("[join] send")
                WsController.send(DirectMessage.FRIEND_ENTER, DalleZoManager.getUserId(DalleZoManager.instance))
            }
            // Null when no UPDATE_PLAY_INFO arrives within 10 s, which falls back to the
            // lowest-idx start.
            val msg: PlayInfoMsg? = withTimeoutOrNull(10000L) {
                DalleZoManager.logInfo("[join] collect")
                WsController.flowFor(MsgType.UPDATE_PLAY_INFO).first()
            }
            DalleZoManager.logInfo("[join] receive $msg")
            if (msg != null) {
                // Is -1 when the md5 is not in the playlist; it is coerced to 0 before playing.
                val index = playList.indexOfFirst { it.md5 == msg.md5 }
                // Keeps the md5 that was playing before the join when it differs from the room's
                // target track, else an empty string.
                MusicController.getPlayInfoFlow().value?.let { current ->
                    DalleZoManager.getSession()?.currentMd5 = if (playList.getOrNull(index)?.md5 != current.md5) current.md5 else ""
                }
                withIoContext {
                    // A playing track gets 5000 ms added, so 60000 becomes 65000; when paused,
                    // 60000 stays 60000.
                    val pos = if (msg.playing) msg.position.toInt() + 5 * 1000 else msg.position.toInt()
                    MusicController.seekTo(pos, true)
                    val x = index.coerceAtLeast(0)
                    MusicController.playList(playList, x, true, playMode = msg.loopMode, index = pos.toLong(), play = msg.playing)
                }
            } else {
                // minBy cannot throw here because empty playlists returned earlier; ties resolve
                // to the first lowest idx.
                val index = playList.indexOf(playList.minBy { it.idx })
                MusicController.getPlayInfoFlow().value?.let { current ->
                    DalleZoManager.getSession()?.currentMd5 = if (playList.getOrNull(index)?.md5 != current.md5) current.md5 else ""
                }
                withIoContext {
                    MusicController.playList(playList, index, true, playMode = 3, play = true)
                }
            }
            joinSuc()
            resultSize =  1
            DalleZoManager.logInfo("[join] suc roomId: $roomId, id: ${DalleZoManager.pendingRoomCode}")
        } else {
            DalleZoManager.logInfo("[join] error: socket connect fail")
            // A socket failure still plays locally and counts as a successful join.
            val index = playList.indexOf(playList.minBy { it.idx })
            MusicController.getPlayInfoFlow().value?.let { current ->
                DalleZoManager.getSession()?.currentMd5 = if (playList.getOrNull(index)?.md5 != current.md5) current.md5 else ""
            }
            withIoContext {
                MusicController.playList(playList, index, true, playMode = 3, play = true)
            }
            joinSuc()
            resultSize =  1
        }
        return resultSize
    }

    private suspend fun joinSuc() {
        DalleZoManager.connectionState.emit(2)
        // If getJobs() is null, the safe call skips the argument, so no sync job is launched.
        DalleZoManager.getJobs()?.add(DalleZoManager.getScope().launch(Dispatchers.IO) { RepeatSyncCoroutine()() })
        DalleZoManager.reportJoinRoom("suc", "")
    }

}
