/*
 * Handles only the first FRIEND_ENTER websocket message: when DalleZoManager.roomStatus is 1, it
 * stamps history.startTime and starts a job in the history's own scope that calls
 * listenToTogetherRoomMsg every 6 seconds.
 */
package app.listen

import app.compose.logInfoIfEnabled
import app.dallezo.DalleZoManager
import app.ws.DirectMessage
import app.ws.WsController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.listenFriendEnter(
    history: DalleZoHistory
) {
    WsController.flowFor(DirectMessage.FRIEND_ENTER).collect { _ ->
        if (DalleZoManager.roomStatus == 1) {
            history.startTime = System.currentTimeMillis()
            // The cancel() below targets the collecting scope, not this job; history.job keeps the
            // handle for stopping the poll.
            history.job = history.scope.value.launch {
                while (true) {
                    ensureActive()
                    listenToTogetherRoomMsg(history)
                    delay(6000L)
                }
            }
            logInfoIfEnabled("start_lt_time" + history.startTime, "lt_history")
        }
        // Only the first event is handled; the collecting scope is cancelled afterwards.
        cancel()
    }
}
