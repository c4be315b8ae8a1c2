/*
 * Restores a listening-room session once the socket connects. On a reconnect it first runs the
 * room check off the main thread and leaves the room if the check fails. It then asks the server
 * for play info and waits up to eight seconds for an UPDATE_PLAY_INFO reply. A reply updates the
 * local play mode, while a timeout makes the repository upload local changes instead.
 */
package app.dallezo

import kotlinx.coroutines.flow.first
import app.ws.DirectMessage
import app.ws.MsgType
import app.ws.WsController
import com.raldanor.musicplayer.entity.PlayInfoMsg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class ReConnectSuccessJob(private val isReconnect: Boolean) {

    suspend operator fun invoke(friendSession: CoroutineScope) {
        if (isReconnect) {
            if (!withContext(Dispatchers.IO) { DalleZoManager.PrefStore() }) {
                DalleZoManager.logInfo("friend has quit")
                DalleZoManager.exitRoom(4)
                return
            }
        }
        // Launched in the caller's scope so the wait below starts right away, and the 150 ms delay
        // inside lets the first() collector begin listening before the request goes out.
        friendSession.launch { ReConnectDelayAction().invoke() }
        val m: PlayInfoMsg? = withTimeoutOrNull(8_000) { UpdatePlayInfoCoroutine().invoke() }
        if (m != null) {
            DalleZoManager.logInfo("reConnect update playlist")
            DalleZoManager.getRoomRepo().updatePlayMode(m.loopMode.toString())
        } else {
            DalleZoManager.logInfo("reConnect upload playlist")
            DalleZoManager.getRoomRepo().uploadChanges(null, null, null)
        }
    }

    private class ReConnectDelayAction {
        suspend operator fun invoke() {
            delay(150)
            WsController.send(DirectMessage.FETCH_PLAY_INFO, "true")
        }
    }

    private class UpdatePlayInfoCoroutine {
        suspend operator fun invoke() = WsController.flowFor(MsgType.UPDATE_PLAY_INFO).first()
    }
}
