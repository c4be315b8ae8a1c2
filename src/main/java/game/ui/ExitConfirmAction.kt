/*
 * Click handler for the dialog's exit button: it reports true to the dismiss callback, then logs a
 * d_exitshow event with click type "exit".
 */
package game.ui

import game.ui.AnalyticsLogger

internal class ExitConfirmAction(
    private val gameId: Int,
    private val sourcePage: String,
    private val gameType: String,
    private val onExit: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // StayAction passes false here, so the receiver can tell leaving from staying.
        onExit.invoke(true)
        AnalyticsLogger.logEvent("d_exitshow", keyword = sourcePage, gameId = gameId,
            loadSource = gameType, clickType = "exit")
    }
}
