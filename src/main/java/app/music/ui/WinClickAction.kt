/*
 * Reports true to the callback first, then logs a win_click event.
 */
package app.music.ui

import app.util.AnalyticsEvents

class WinClickAction(
    private val callback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback.invoke(true)
        AnalyticsEvents.logEvent("win_click", "act" to "PLSK")
    }
}
