/*
 * Waits 300 ms, then resets the Boolean state to false. Cancelling during the wait skips the
 * reset.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun MutableState<Boolean>.delayedReset() {
    delay(300)
    value = false
}
