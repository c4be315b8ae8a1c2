/*
 * Waits five seconds, then publishes DorreRixStatusData(0, 3) to PlayerUiState.roomList.
 */
package dorrerix

import app.intent2.PlayerUiState
import app.ui.widget.DorreRixStatusData
import kotlinx.coroutines.delay

class FixCompletedCoroutine {
    suspend fun invoke() {
        delay(5000L)
        PlayerUiState.roomList.value = DorreRixStatusData(0, 3)
    }
}
