/*
 * Click handler that asks the view model to show the set-speed dialog.
 */
package app.musicplay

class ShowSleepTimerSettingsAction(val viewModel: MusicPlayViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.handleAction(UiRequest.ShowSetSpeedDialog(true))
    }
}
