/*
 * Listens for network changes for as long as the job runs. Each change is forwarded to the web
 * page, reflected in the view state, and may restart a game that had not finished loading.
 */
package game.ui

import kotlinx.coroutines.CoroutineScope
import app.util.NetworkMonitor
import kotlinx.coroutines.flow.FlowCollector

class NetworkMonitorJob(
    private val viewModel: GamePlayViewModel, private val gameId: Int,
) : suspend (CoroutineScope) -> Unit {

    suspend fun init() {
        // collect only returns when the flow completes, so this job stays suspended while it is
        // monitoring.
        NetworkMonitor.networkState().collect(NetworkStatusCollector(viewModel, gameId))
    }

    /** Run as the view model's launch block. */
    override suspend fun invoke(scope: CoroutineScope) = init()

    private class NetworkStatusCollector(
        private val viewModel: GamePlayViewModel, private val gameId: Int,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(ok: Boolean) {
            val bridge = viewModel.webView.bridge
            // Produces {"status":true} or {"status":false} for the page's networkNotify handler.
            val json = """{"status":$ok}"""
            bridge.callHandler("networkNotify", json, null)

            viewModel.viewState = viewModel.viewState.copy(
                hasNetwork = ok,
                showNoNetDialog = !viewModel.progressDone && !ok && !viewModel.suppressNoNetDialog,
            )

            // When the connection returns before loading finishes, the game is started again if
            // its info is known.
            if (ok && !viewModel.progressDone) {
                viewModel.gameInfo?.let { viewModel.startGame(it) }
            }

            // This reads the state assigned just above, so the event is logged exactly when that
            // dialog flag was set.
            if (viewModel.viewState.showNoNetDialog) {
                AnalyticsLogger.logEvent("nonet_show", gameId = gameId, loadSource = "load")
            }
        }
    }
}
