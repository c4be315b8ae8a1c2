package app.home

import app.util.NetworkMonitor
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import news.NewsDataManager

/**
 * Reads the news feeds again and stores their items (the stored count then drives
 * InitDataLoadCollector, which shows the first items). Nothing stored, no cache and no network
 * reads as NETWORK_ERROR_NO_CACHE.
 */
class NewsRefreshCoroutine(
    val limit: Int,
    val viewModel: RecommendViewModel,
    continuation: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val items = withContext(Dispatchers.IO) { NewsDataManager.loadNews(0, limit, refresh = true) }
        if (items.isEmpty() && viewModel.pendingItems.isEmpty()) {
            viewModel.uiState.value =
                if (NetworkMonitor.isNetworkAvailable()) LoadStatus.COMPLETED else LoadStatus.NETWORK_ERROR_NO_CACHE
        }
    }
}
