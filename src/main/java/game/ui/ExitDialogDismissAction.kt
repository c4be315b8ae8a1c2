/*
 * Handles the user choosing to stay in the exit dialog: it reports false to onResult, then logs a
 * d_exitshow event with the game's name, id, source and the extra value stay.
 */
package game.ui

import app.util.AnalyticsEvents

class ExitDialogDismissAction(
    private val gameId: Int,
    private val gameName: String,
    private val source: String,
    private val onResult: (Boolean) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onResult(false)
        AnalyticsEvents.trackEvent(
            key = "d_exitshow",
            placeId = gameName,
            itemId = gameId,
            source = source,
            extra = "stay"
        )
    }
}
