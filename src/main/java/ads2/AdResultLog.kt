package ads2

import app.util.AnalyticsEvents
import com.raldanor.ad.AdFailReason

/**
 * Reports how showing an ad of [placementId] ended: the "ad_action" show event with the reason as
 * its state, after the "start" one that the show sent.
 */
fun logAdResult(placementId: String, reason: AdFailReason) {
    AnalyticsEvents.sendEvent(
        "ad_action", 10,
        "act" to "show",
        "place_id" to placementId,
        "state" to reason.name
    )
}
