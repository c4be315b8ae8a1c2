package game.ui

import app.util.AnalyticsLogger
import app.util.NetworkMonitor
import kotlinx.coroutines.flow.FlowCollector

class NetworkMonitorJob(
    private val viewModel: GamePlayViewModel, private val gameId: Int,
) {

    suspend fun init() {
        // Suspends for as long as the flow emits; every network state goes through the collector.
        NetworkMonitor.networkState().collect(NetworkStatusCollector(viewModel, gameId))
    }

    private class NetworkStatusCollector(
        private val viewModel: GamePlayViewModel, private val gameId: Int,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(ok: Boolean) {
            val bridge = viewModel.webView.value.bridge
            // Gives e.g. {"status":true}.
            val json = """{"status":$ok}"""
            bridge.callHandler("networkNotify", json, null)

            viewModel.viewState.value = viewModel.viewState.value.copy(
                hasNetwork = ok,
                showNoNetDialog = !viewModel.progressDone && !ok && !viewModel.suppressNoNetDialog,
            )

            // Regaining network before progress is done restarts the load; nothing happens if
            // gameInfo is null.
            if (ok && !viewModel.progressDone) {
                viewModel.gameInfo?.let { viewModel.startGame(it) }
            }

            // Logs only when the state just written shows the dialog.
            if (viewModel.viewState.value.showNoNetDialog) {
                AnalyticsLogger.logEvent("nonet_show", gameId = gameId, loadSource = "load")
            }
        }
    }
}
