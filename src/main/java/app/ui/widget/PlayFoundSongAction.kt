/*
 * Invoking it confirms with true, then logs the found-song play event.
 */
package app.ui.widget

import app.util.AnalyticsEvents

class PlayFoundSongAction(
    private val onConfirm: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onConfirm(true)
        AnalyticsEvents.logEvent2("foundsong_win_play")
    }
}
