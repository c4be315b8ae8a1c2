package app.ui.widget

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.intent2.formatHourMinute

class ScreenLockTimeLauncher(
    private val scope: CoroutineScope,
    private val timeState: MutableState<String>,
    private val initialText: String
) {
    fun start() {
        // Keeps updating timeState with the formatted current hour and minute.
        scope.launch {
            val g = initialText

            for (it in 0 until Integer.MAX_VALUE) {
                // While the shown text still equals initialText, wait until the next minute
                // boundary; e.g. 45000 ms into a minute waits 15000 ms. Otherwise also waits
                // until the next minute boundary.
                if (timeState.value == g) {
                    // Wait until the start of the next minute
                    val l = 60000L - System.currentTimeMillis() % 60000L
                    delay(l)
                } else {
                    delay(60000L - System.currentTimeMillis() % 60000L)
                }
                val s = formatHourMinute(System.currentTimeMillis())
                timeState.value = s
            }
        }
    }
}
