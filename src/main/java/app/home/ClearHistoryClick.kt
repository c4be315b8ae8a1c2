/*
 * Click handler that logs a "click_history_delete" search analytics event first, then sends
 * SearchEvent.ClearHistory to the search view model.
 */
package app.home

import app.util.AnalyticsEvents

internal class ClearHistoryClick(private val eventHandler: SearchViewModel) : () -> Unit {
    override fun invoke() {
        AnalyticsEvents.search(AnalyticsEvents.instance, "click_history_delete")
        eventHandler.onAction(SearchEvent.ClearHistory)
    }
}
