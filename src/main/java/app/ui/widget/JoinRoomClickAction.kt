/*
 * Handles a join-room click: it checks the id and the network, reads the current room from the
 * view model, and either joins on an IO coroutine or reports a failure.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import app.compose.getLocalizedString as getString
import app.musicplay.MusicPlayViewModel
import app.util.AppScopes
import app.util.NetworkMonitor
import app.util.R
import app.util.toast
import com.raldanor.musicplayer.ui.room.RoomType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class JoinRoomClickAction(
    val roomId: Int,
    val roomHolder: MusicPlayViewModel,
    val onDone: () -> Unit,
    val joiningState: MutableState<Boolean>,
) : () -> (Unit) {
    override fun invoke() {
        // A negative id is ignored silently, with no toast and no onDone call.
        if (roomId < 0) return
        if (!NetworkMonitor.isNetworkAvailable()) {
            toast(getString(R.string.room_network_abnormal), true)
            return
        }
        // Without room details nothing happens, and onDone is not called.
        val roomResponse = roomHolder.roomDetail?.getUiState() ?: return
        if (roomResponse.roomType == RoomType.User) {
            AppScopes.getScope().launch(Dispatchers.IO) {
                JoinRoom(
                    joiningState,
                    roomResponse.roomId,
                    roomResponse.title,
                    roomResponse.roomCover,
                    roomId,
                    roomResponse.roomType,
                    onDone,
                )
            }
        } else {
            // A room that is not of the User type is not joined: a failure event is sent, a toast
            // is shown and onDone runs at once.
            ListeningRoomEventSend.sendRoomJoinFailed(roomId, roomResponse.roomId, roomResponse.roomType)
            toast(getString(R.string.edit_done), false)
            onDone()
        }
    }
}
