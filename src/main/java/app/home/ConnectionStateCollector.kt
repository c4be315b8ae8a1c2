/*
 * Reacts to each tab index it receives by marking the view model active or inactive.
 * RecommendViewModel feeds it HomePagerRouter.listIndexState. The first time the Discover tab is
 * selected, it starts the page's loads, mostly on Dispatchers.IO. Every later selection only
 * resets the show flags and records the show event.
 */
package app.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.music.ui.MusicHomeViewModel
import news.NewsDataManager
import app.util.AnalyticsEvents
import billing.BillingManager

class ConnectionStateCollector(private val viewModel: RecommendViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (MusicHomeViewModel.TAB_DISCOVER == value) {
            viewModel.isActive.value = true
            // The page data is loaded only the first time the page becomes active.
            if (!viewModel.initialized) {
                // These loads are launched and not awaited, so they run concurrently and can
                // finish in any order.
                viewModel.viewModelScope.launch(Dispatchers.IO, block = RecommendInitDataCoroutine(viewModel, null))
                viewModel.viewModelScope.launch(Dispatchers.IO, block = RecommendInitDataJob(viewModel, null))
                viewModel.viewModelScope.launch(Dispatchers.IO, block = InitDataLoginCollector(viewModel, null))
                // News is loaded only when NewsDataManager.canFetch() returns true, and the check
                // is repeated before the refresh below.
                if (NewsDataManager.canFetch()) {
                    viewModel.viewModelScope.launch(Dispatchers.IO, block = InitDataLoadCollector(viewModel, null))
                }
                // The first field of VipViewState takes the negation of BillingManager.isVip().
                viewModel.networkState.value = viewModel.networkState.value.copy(!BillingManager.isVip())
                viewModel.viewModelScope.launch(Dispatchers.IO, block = FetchHistoryCoroutine(viewModel, null))
                viewModel.viewModelScope.launch(Dispatchers.IO, block = FetchMostPlayDataJob(viewModel, null))
                viewModel.fetchMostPlayPlaylist()
                if (NewsDataManager.canFetch()) {
                    // The news refresh runs on viewModelScope's default dispatcher, not IO, and
                    // its Job is kept in refreshJob.
                    viewModel.refreshJob =
                        viewModel.viewModelScope.launch(block = NewsRefreshCoroutine(50, viewModel, null))
                }
            }
            // This flag is set after the launches. A flow delivers emits one at a time, so a
            // second emit cannot start the loads again.
            viewModel.initialized = true
            val loadFlags = viewModel.loadFlags
            // These four flags are cleared on every switch to the tab, repeat visits included.
            loadFlags.lastAddShow = false
            loadFlags.playlistShow = false
            loadFlags.mostPlayedShow = false
            loadFlags.createPlaylistShow = false
            AnalyticsEvents.recordShowEvent("foryou_show")
        } else {
            viewModel.isActive.value = false
        }
    }
}
