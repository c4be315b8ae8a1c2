/*
 * Sends a "queue" analytics event tagged with the given source string, only when the flag is true.
 */
package app.musicplay

import app.util.AnalyticsEvents

internal object QueueEventLogger : (Boolean, String) -> Unit {
    override fun invoke(p1: Boolean, p2: String) {
        val enabled = p1
        val source = p2
        if (enabled) {
            AnalyticsEvents.sendEvent("queue", source)
        }
    }
}
