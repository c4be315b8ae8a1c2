/*
 * Handles a query picked from search history by passing it, with both view models, the scope,
 * focus manager and keyboard controller, to submitSearch tagged "history", then logging a
 * click_history search event.
 */
package app.home

import app.util.AnalyticsEvents
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope

class HistoryClickHandler(
    private val historyState: SearchViewModel,
    private val playerState: SearchLocalViewModel,
    private val coroutineScope: CoroutineScope,
    private val navigator: FocusManager,
    private val clipboard: SoftwareKeyboardController
) : Function1<String, Unit> {

    override fun invoke(query: String) {
        submitSearch(
            historyState,
            playerState,
            coroutineScope,
            navigator,
            clipboard,
            query,
            "history"
        )
        AnalyticsEvents.search("click_history")
    }
}
