/*
 * Click handler for the dialog's stay button: it reports false to the callback, then logs a
 * d_exitshow event with click type "stay".
 */
package game.ui

import game.ui.AnalyticsLogger

internal class StayAction(
    private val gameId: Int,
    private val sourcePage: String,
    private val gameType: String,
    private val onStay: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // ExitConfirmAction passes true here, so the receiver can tell staying from leaving.
        onStay.invoke(false)
        AnalyticsLogger.logEvent("d_exitshow", keyword = sourcePage, gameId = gameId,
            loadSource = gameType, clickType = "stay")
    }
}
