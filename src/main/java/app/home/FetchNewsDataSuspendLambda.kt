package app.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import news.NewsDataManager
import app.util.NetworkMonitor

private suspend fun fetchNewsData(page: Int, viewModel: RecommendViewModel) {
    val newsList =
        withContext(Dispatchers.IO) {
            // Asks for 3 items among the first [page] stored (InitDataLoadCollector passes the count, at least 3).
            NewsDataManager.loadNews(page, 3)
        }
    // The list is cleared first, so an empty result leaves no stale items behind.
    viewModel.pendingItems.clear()
    viewModel.pendingItems.addAll(newsList.take(3))

    // NETWORK_ERROR_NO_CACHE needs both an empty result and no network. An empty result while
    // online still counts as COMPLETED.
    viewModel.uiState.value = when {
        newsList.isEmpty() && !NetworkMonitor.isNetworkAvailable() -> LoadStatus.NETWORK_ERROR_NO_CACHE
        else -> LoadStatus.COMPLETED
    }
}

/** Loads page [page] of the stored news into the page's pending items (InitDataLoadCollector). */
internal class FetchNewsDataSuspendLambda(private val page: Int, private val viewModel: RecommendViewModel) {
    suspend fun run() = fetchNewsData(page, viewModel)
}
