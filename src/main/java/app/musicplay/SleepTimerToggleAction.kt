/*
 * Click handler that shows a sleep dialog chosen by the player's form, then logs a sleeptimer
 * event tagged with the page.
 */
package app.musicplay

import app.util.AnalyticsEvents as Analytics

class SleepTimerToggleAction(val viewModel: MusicPlayViewModel) :
    () -> Unit {
    override fun invoke() {
        // The full player gets the clock sleep dialog, and other forms get the internal one.
        if (viewModel.isFullPlayer()) {
            viewModel.handleAction(
                UiRequest.ShowClockSleepDialog(
                    true
                )
            )
        } else {
            viewModel.handleAction(
                UiRequest.ShowClockInternalDialog(
                    true
                )
            )
        }
        Analytics.trackEvent("sleeptimer", viewModel.getPageTag())
    }
}
