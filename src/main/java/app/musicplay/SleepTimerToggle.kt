/*
 * Opens the clock-sleep dialog in the full player and the clock-internal dialog otherwise, then
 * logs a sleeptimer screen event with the page source.
 */
package app.musicplay

import app.util.AnalyticsEvents

class SleepTimerToggle(
    private val viewModel: MusicPlayViewModel,
) : () -> Unit {
    override fun invoke() {
        if (viewModel.isFullPlayer){
            viewModel.handleAction(UiRequest.ShowClockSleepDialog(true))
        }else{
            viewModel.handleAction(UiRequest.ShowClockInternalDialog(true))
        }
        AnalyticsEvents.logScreenEvent("sleeptimer", viewModel.pageSource)
    }
}
