/*
 * Joins a room using the current title as its code, running the join on the IO dispatcher.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import app.intent2.PlayerUiState
import app.dallezo.DalleZoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun JoinRoomSuspend(resultState: MutableState<Int>) {
    // The title is read before the thread switch.
    val joinCode = PlayerUiState.title.value
    resultState.value = withContext(Dispatchers.IO) {
        DalleZoManager.joinRoom(joinCode)
    }
}
