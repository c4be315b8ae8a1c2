/*
 * Start button callback. Without network it only shows a localized toast. With network it moves
 * the state to page step 1 with loadResult false, cancels any earlier uploadJob, launches
 * viewModel.clarify on the IO dispatcher in viewModelScope, and stores the new job. Both paths log
 * start_clarify.
 */
package clarify

import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import app.util.toast
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StartClarifyAction(
    private val viewModel: CoverClarifyViewModel,
    private val coverId: String,
    private val coverUrl: String,
    private val audioPath: String,
) : () -> Unit {
    override fun invoke() {
        val url = this.coverUrl
        val path = this.audioPath
        val id = this.coverId
        if (!NetworkMonitor.isNetworkAvailable()) {
            val text = getLocalizedString(R.string.no_available_network)
            val flag = true
            toast(text, flag)
        } else {
            val viewModel = this.viewModel
            val current = viewModel.currentState()
            val mutableStateOf = viewModel.state
            val next = current.copy(pageStep = 1, loadResult = false)
            mutableStateOf.value = next
            val previousJob = viewModel.uploadJob
            // The earlier job is cancelled before the new launch replaces it, so uploadJob always
            // refers to the latest launch.
            if (previousJob != null) {
                previousJob.cancel(null)
            }
            // Because the job runs in viewModelScope, it is cancelled when the view model is
            // cleared.
            val launch = viewModel.viewModelScope.launch(
                context = Dispatchers.IO,
                block = { viewModel.clarify(id, url, path) },
            )
            viewModel.uploadJob = launch
        }
        val eventName = "start_clarify"
        val params = null
        AnalyticsEvents.coverClarify(eventName, params as String?)
    }
}
