/*
 * Confirms a sleep timer by calling onConfirm(true, false), then reporting and logging the chosen
 * minutes as milliseconds. For example, 30 minutes gives 1,800,000.
 */
package app.music.ui

import app.music.MusicController
import app.util.AnalyticsEvents

internal class SleepTimerAction(private val minutes: Int, private val onConfirm: (Boolean, Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onConfirm.invoke(true, java.lang.Boolean.FALSE)
        MusicController.reportPosition(minutes * 60 * 1000L)
        AnalyticsEvents.instance.logTimedEvent("sleeptimer_save", minutes * 60 * 1000L, "0")
    }
}
