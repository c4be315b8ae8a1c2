/*
 * Reports false to its callback, then sends a pre_disagree analytics event.
 */
package app.music.ui

import app.util.AnalyticsEvents

class PreDisagreeAction(
    private val callback: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        callback(false)
        AnalyticsEvents.sendEvent("pre_disagree")
    }
}
