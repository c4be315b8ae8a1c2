/*
 * Sends the "addlist" analytics event only when the Boolean argument is true; the String argument
 * is never read.
 */
package app.musicplay

import app.util.AnalyticsEvents

internal object AddListEventLogger : (Boolean, String) -> Unit {
    override fun invoke(p1: Boolean, p2: String) {
        val enabled = p1
        if (enabled) {
            AnalyticsEvents.sendEvent("addlist")
        }
    }
}
