package app.ui.widget

import androidx.lifecycle.viewModelScope
import app.ui.widget.PlayingListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads one page, but ignores the call while an earlier load is running.
 */
class LaunchPageJob(
    val viewModel: PlayingListViewModel,
    val page: Int
) : () -> Unit {
    override fun invoke() {
        val job = viewModel.loadJob
        // Only start a new load when no load is still running.
        if (job == null || job.isCompleted) {
            // The job is stored so later calls can tell a load is still in flight.
            viewModel.loadJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadPage(page)
            }
        }
    }
}
