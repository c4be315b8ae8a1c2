/*
 * Confirms the sleep timer dialog. It enables the timer without a toast, passes the chosen
 * duration to MusicController, then logs the save with its source.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import app.music.MusicController
import app.util.AnalyticsEvents

class SleepTimerConfirmAction(
    private val onConfirm: (enabled: Boolean, showToast: Boolean) -> Unit,
    private val source: String,
    private val minutes: MutableState<Int>,
) : () -> Unit {

    override fun invoke() {
        onConfirm(true, false)
        // Minutes become milliseconds, so 15 gives 900000, and the same value is logged as d1.
        MusicController.reportPosition(minutes.value * 60 * 1000L)
        AnalyticsEvents.logSleepTimer(
            act = "sleeptimer_save",
            source = source,
            d1 = minutes.value * 60 * 1000L,
            play_state = "0"
        )
    }
}
