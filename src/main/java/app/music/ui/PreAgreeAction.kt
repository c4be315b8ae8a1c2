/*
 * Marks the glow border dialog as shown, asks for overlay permission on the paused activity if
 * there is one, and logs the event.
 */
package app.music.ui

import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util.DeviceSettings

object PreAgreeAction : Function0<Unit> {
    override fun invoke() {
        GlowBorderContent.dialogShown = true
        (ActivityTracker.pausedActivity?.get())?.let { activity -> DeviceSettings.requestOverlayPermission(activity) }
        AnalyticsEvents.logEvent("pre_agree")
    }
}
