/*
 * Launches a loop that keeps writing the formatted current time into textState and waits for the
 * next minute boundary while the state still equals text.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import app.intent2.formatHourMinute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun CoroutineScope.TextTimeUpdater(text: String, textState: MutableState<String>) {
    launch {
        repeat(Int.MAX_VALUE) {
            if (textState.value == text) {
                // Wait until the start of the next minute
                val nextMinute = 60000L - System.currentTimeMillis() % 60000L
                delay(nextMinute)
            } else {
                // Any other text waits a full minute that is not aligned to the boundary.
                delay(60000L)
            }
            textState.value = System.currentTimeMillis().formatHourMinute()
        }
    }
}
