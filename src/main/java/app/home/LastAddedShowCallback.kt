/*
 * Layout callback that logs a single "lastadded_show" analytics event once the section is nearly
 * fully on screen.
 */
package app.home

import app.intent2.isNearlyFull
import androidx.compose.ui.layout.LayoutCoordinates
import app.util.AnalyticsEvents

private class LastAddedShowCallback(private val viewModel: RecommendViewModel) : (LayoutCoordinates) -> Unit {
	override fun invoke(coordinates: LayoutCoordinates) {
		val isShown = coordinates.isNearlyFull()
		if (isShown) {
			val flags = viewModel.loadFlags
			// The lastAddShow flag keeps repeated layout passes from logging the event again.
			if (!flags.lastAddShow) {
				flags.lastAddShow = true
				AnalyticsEvents.instance.logEvent("lastadded_show")
			}
		}
	}
}
