/*
 * Drains the view model's event channel, converting each item and raising a capped list count,
 * then resets both counters and syncs the player once a second passes with no new item.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.compose.withIoContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PeriodicRefreshJob(private val viewModel: VideoListViewModel) {

    suspend fun refresh() {
        val channel = viewModel.eventChannel
        for (item in channel) {
            // Cancelling the pending job first means events 500 ms apart push the reset back, so
            // it runs 1000 ms after the last one.
            viewModel.loadJob?.cancel()
            viewModel.loadJob = null
            viewModel.convertVideo(item)

            withIoContext {
                viewModel.listCountState.value =
                    (viewModel.listCountState.value + 1).coerceAtMost(viewModel.getAdCount())
            }

            viewModel.loadJob = viewModel.viewModelScope.launch {
                delay(1000L)
                withIoContext {
                    viewModel.adCountState.value = 0
                    viewModel.listCountState.value = 0
                }

                viewModel.syncPlayer()
            }

        }
    }

}
