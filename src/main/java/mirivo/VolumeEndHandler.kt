/*
 * Logs a "player_vb_move" analytics event when a volume drag ends; the fraction is ignored.
 */
package mirivo

import app.util.AnalyticsEvents

object VolumeEndHandler : (Float) -> Unit {
    override fun invoke(progress: Float) {
        AnalyticsEvents.logEvent(
            eventName = "player_vb_move"
        )
    }
}
