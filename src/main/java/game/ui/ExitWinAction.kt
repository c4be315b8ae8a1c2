/*
 * Logs an exit_win event for the game id, then reports true to onResult.
 */
package game.ui

import app.util.AnalyticsEvents

class ExitWinAction(
    private val gameId: Int,
    private val onResult: (Boolean) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        AnalyticsEvents
            .trackEvent("a_inlist", "exit_win", itemId = gameId)
        onResult(true)
    }
}
