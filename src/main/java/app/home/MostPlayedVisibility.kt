/*
 * Logs the most-played impression event once, the first time the observed layout is nearly full.
 * The view model's load flag blocks repeat events.
 */
package app.home

import app.util.AnalyticsEvents
import androidx.compose.ui.layout.LayoutCoordinates
import nav.isNearlyFull

class MostPlayedVisibility(private val homeState: RecommendViewModel) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutInfo: LayoutCoordinates) {
        if (layoutInfo.isNearlyFull() && !homeState.loadFlags.mostPlayedShown) {
            // The flag is set before logging, so later layout passes skip the event.
            homeState.loadFlags.mostPlayedShown = true
            AnalyticsEvents.instance.logEvent(
                "mostplayed_show"
            )
        }
    }
}
