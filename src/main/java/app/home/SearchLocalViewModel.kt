package app.home

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import datamanager.AudioDataManager
import app.util.AnalyticsEvents
import app.util.PrefStore
import ads2.AdViewModel
import app.dallezo.ViewModelStores
import kotlinx.coroutines.launch

class SearchLocalViewModel : AdViewModel() {
    val searchState = mutableStateOf<SearchUiState>(SearchUiState.Idle)

    var searchSource: String? = null
    var keyword = ""

    init {
        viewModelScope.launch {
            // Results come through this flow, and SearchResultCollector applies them only while
            // the state is Loading.
            AudioDataManager.searchAudioLiveData.asFlow().collect(SearchResultCollector(this@SearchLocalViewModel))
        }
        loadLocalSearch("local_search_native")
    }

    fun onSearchTextChanged(text: String) {
        keyword = text
        // Empty text updates keyword but keeps the previous state and skips search, analytics and
        // the ad refresh.
        if (text.isNotEmpty()) {
            // Set before searching so that the collector accepts the next emission.
            searchState.value = SearchUiState.Loading
            AudioDataManager.search(keyword)
            AnalyticsEvents.reportEvent("sort_search_result", source = "local", from = searchSource)
            refreshAd()
        }
    }

    fun clearSearchResult() { ViewModelStores.remove("music_list_search_result") }

    /** The page's native ad: this placement's ad (and its feed banner) starts loading. */
    private fun loadLocalSearch(placement: String) {
        updatePlacement(placement)
        reportPlacements()
    }

    /** A new search marks the banner ready, and the page's banner shows the placement again. */
    private fun refreshAd() = markBannerReady()
}
