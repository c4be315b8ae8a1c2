package app.home

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import datamanager.AudioDataManager
import app.util.AnalyticsEvents
import app.util.PrefStore
import kotlinx.coroutines.launch

internal class SearchLocalViewModel : AdViewModel() {
    val searchState = mutableStateOf<SearchUiState>(SearchUiState.Idle)

    var searchSource: String? = null
    var keyword = ""

    init {
        viewModelScope.launch {
            // Results come through this flow, and SearchResultCollector applies them only while
            // the state is Loading.
            AudioDataManager.audioListLiveData.asFlow().collect(SearchResultCollector(this@SearchLocalViewModel))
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
            AnalyticsEvents.sendEvent("sort_search_result", source = "local", from = searchSource)
            refreshAd()
        }
    }

    override fun clearSearchResult() { PrefStore.remove("music_list_search_result") }
}
