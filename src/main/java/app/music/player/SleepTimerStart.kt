package app.music.player

import app.playback.SleepTimer
import app.util.AnalyticsEvents

/**
 * Starts the sleep timer for the given minutes from now (-1: stop at the end of the song), and
 * reports it with the page it was set from.
 */
fun startSleepTimer(minutes: Int, page: String? = null) {
    val duration = if (minutes < 0) -1L else minutes * 60_000L
    SleepTimer.startSleep(System.currentTimeMillis(), duration)
    AnalyticsEvents.event("sleeptimer_save", "d1" to duration, "page" to page)
}
