/*
 * Handles the clarify on/off switch. It writes the new useClarify value into the view model state,
 * then passes coverId with the view model's coverUrl (or an empty string when turned off) to
 * AudioDataManager, and logs clarify_use or clarify_no_use.
 */
package clarify

import datamanager.AudioDataManager
import app.util.AnalyticsEvents

class ClarifyToggleAction(
    private val viewModel: CoverClarifyViewModel,
    private val coverId: String,
) : (Boolean) -> Unit {
    override fun invoke(next: Boolean) {
        val viewModel = this.viewModel
        val current = viewModel.currentState()
        val mutableStateOf = viewModel.state
        val nextState = current.copy(useClarify = next)
        mutableStateOf.value = nextState
        val coverId = this.coverId
        val url = if (next) viewModel.coverUrl else ""
        AudioDataManager.updatePlaylistInfo(coverId, url)
        val name = (if (next) "clarify_use" else "clarify_no_use")
        val params = null
        AnalyticsEvents.coverClarify(name, params as String?)
    }
}
