/*
 * Loads an offline game through the local server: it marks the model as loading, then fills the
 * server port into offlineUrl, which is used as a format template.
 */
package game.ui

import app.server.WebServerManager

class FormatUrlAndLoad(
    private val viewModel: GamePlayViewModel,
    private val gameInfo: UIGameInfo
) : Function0<Unit> {
    override fun invoke() {
        viewModel.isLoading = true
        // A null offlineUrl or a bad template gives an empty string, which loadUrl turns into
        // dismissLoading.
        val s = runCatching { String.format(gameInfo.offlineUrl!!, WebServerManager.serverPort) }.getOrDefault("")
        viewModel.loadUrl(s)
    }
}
