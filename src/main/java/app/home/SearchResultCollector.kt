/*
 * Receives search results from AudioDataManager's live data and moves
 * SearchLocalViewModel.searchState out of Loading. A null or empty list gives Empty, and any other
 * list gives Loaded along with a search_succ event.
 */
package app.home

import app.util.AnalyticsEvents
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.flow.FlowCollector

internal class SearchResultCollector(
    private val viewModel: SearchLocalViewModel,
) : FlowCollector<List<AudioInfo>?> {
    override suspend fun emit(value: List<AudioInfo>?) {
        // Results that arrive while the state is not Loading are dropped, so only a search that is
        // still pending gets an answer.
        if (viewModel.searchState.value == SearchUiState.Loading) {
            val list = value
            if (list.isNullOrEmpty()) {
                viewModel.searchState.value = SearchUiState.Empty
            } else {
                viewModel.searchState.value = SearchUiState.Loaded(list)
                AnalyticsEvents.logFirebaseEvent(null, "search_succ")
            }
        }
    }
}
