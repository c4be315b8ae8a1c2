/*
 * Reacts to each pager index sent to the artist feed view model. On the first artists-tab
 * emission, it starts the init and delayed-refresh jobs on IO. Every artists-tab emission logs a
 * show event. Emissions on any tab pass the tab flag to ArtistFilterJob.
 */
package app.album

import androidx.lifecycle.viewModelScope
import app.compose.withIoContext
import app.music.ui.MusicHomeViewModel
import app.util4.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ArtistStateCollector(private val viewModel: ArtistFeedViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val shouldShow = value == MusicHomeViewModel.TAB_ARTISTS
        if (shouldShow) {
            // The first time the artists tab is shown, start loading its data
            if (viewModel.pendingFirstLoad) {
                // Cleared before launching, so later artists-tab emissions never start the jobs
                // again.
                viewModel.pendingFirstLoad = false
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ArtistListInitJob(viewModel)()
                }
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ArtistDelayedRefreshJob(viewModel)()
                }
            }
            AppUtils.logEvent("artists_page_show")
        }
        withIoContext {
            ArtistFilterJob(viewModel, shouldShow)
        }
    }
}
