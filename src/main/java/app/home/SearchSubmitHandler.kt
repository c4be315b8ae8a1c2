/*
 * Handles a search-submit callback. When given true, it trims the search field's text and passes
 * it to submitSearch, tagged "input". That call also gets the view models, scope, focus manager
 * and keyboard controller the handler was built with. It then logs a click_search event.
 */
package app.home

import app.util.AnalyticsEvents
import kotlinx.coroutines.CoroutineScope

class SearchSubmitHandler(
    private val searchViewModel: SearchViewModel,
    private val navigator: SearchHistoryViewModel,
    private val scope: CoroutineScope,
    private val focusManager: androidx.compose.ui.focus.FocusManager,
    private val keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
) : Function1<Boolean, Unit> {
    override fun invoke(closeSearch: Boolean) {
        // A false argument does nothing: no search runs and no event is logged.
        if (closeSearch) {
            val searchText = searchViewModel.queryState.value.text.trim()
            submitSearch(
                searchViewModel,
                navigator,
                scope,
                focusManager,
                keyboardController,
                searchText,
                "input"
            )
            // The event is logged on every true call, after submitSearch returns, whatever text
            // was submitted.
            val key = "click_search"
            AnalyticsEvents.search(key)
        }
    }
}
