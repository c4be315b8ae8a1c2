/*
 * Collects NewsDataManager.countFlow and turns each emitted count into a change of
 * RecommendViewModel's load state, handled inside withIoContext. A positive count cancels any
 * running refreshJob and starts a new fetch in viewModelScope; -1 shows LOADING only when no items
 * are pending; any other value marks loading COMPLETED.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.compose.withIoContext
import util.CollectionUtils
import kotlinx.coroutines.launch
import news.NewsDataManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class InitDataLoadCollector(private val viewModel: RecommendViewModel, continuation: Continuation<*>? = null) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()
    suspend fun run() {
        CollectionUtils.collectEach(NewsDataManager.countFlow, LoadCountCollector(viewModel)::emit)
    }
    private class LoadCountCollector(private val viewModel: RecommendViewModel) {
        suspend fun emit(value: Int) {
            val v = value
            withIoContext {
                LoadStateUpdater(v, viewModel).run()
            }
        }
        private class LoadStateUpdater(private val count: Int, private val viewModel: RecommendViewModel) {
            suspend fun run() {
                val value = count
                if (value > 0) {
                    // Cancelling first means an older fetch does not keep running alongside the
                    // newly launched one.
                    viewModel.refreshJob?.cancel()
                    // The fetch asks for at least 3 items: a count of 1 becomes 3, while 8 stays
                    // 8.
                    val minCount = kotlin.math.max(value, 3)
                    viewModel.refreshJob = viewModel.viewModelScope.launch {
                        FetchNewsDataSuspendLambda(minCount, viewModel).run()
                    }
                } else if (value == -1) {
                    // With pending items already present, -1 leaves the current state unchanged.
                    if (viewModel.pendingItems.isEmpty()) {
                        viewModel.uiState.value = LoadingState.LOADING
                    }
                } else {
                    viewModel.uiState.value = LoadingState.COMPLETED
                }
            }
        }
    }
}
