/*
 * Ends the sleep timer flow. It tells the caller (true, false), reports position -1 to
 * MusicController, and logs a sleeptimer_save event marked finished with position -1.
 */
package app.music.ui

import app.music.MusicController
import app.util.AnalyticsEvents
import kotlin.jvm.internal.Lambda

class SleepTimerStopCallback(private val onResult: (Boolean, Boolean) -> Unit) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onResult.invoke(true, false)
        MusicController.reportPosition(-1L)
        AnalyticsEvents.reportSleepTimer(
            eventName = "sleeptimer_save", isFinish = "1", position = -1
        )
    }
}
