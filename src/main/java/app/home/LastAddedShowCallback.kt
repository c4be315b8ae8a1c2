package app.home

import app.intent2.isNearlyFull
import androidx.compose.ui.layout.LayoutCoordinates as LayoutInfo
import app.util.AnalyticsEvents

private class LastAddedShowCallback(private val viewModel: RecommendViewModel) : (LayoutInfo) -> Unit {
	override fun invoke(layoutInfo: LayoutInfo) {
		val isShown = layoutInfo.isNearlyFull()
		if (isShown) {
			val flags = viewModel.loadFlags
			// The flag makes lastadded_show fire at most once per loadFlags instance.
			if (!flags.lastAddShow) {
				flags.lastAddShow = true
				AnalyticsEvents.instance.logEvent("lastadded_show")
			}
		}
	}
}
