package app.home

import app.util.AnalyticsEvents
import c2.a5_2
import h1.n_2
import kotlinx.coroutines.CoroutineScope

class HistoryClickHandler(
    private val historyState: SearchViewModel,
    private val playerState: SearchLocalViewModel,
    private val coroutineScope: CoroutineScope,
    private val navigator: n_2,
    private val clipboard: a5_2
) : Function1<String, Unit> {

    /**
     * A tapped history entry goes through the same submit path as typed text, with its source
     * tagged "history".
     */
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
        // Logged after the search is submitted.
        AnalyticsEvents.search("click_history")
    }
}
