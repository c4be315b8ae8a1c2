/*
 * Click handler that asks the view model to open the equalizer page.
 */
package app.musicplay

class SleepTimerStopAction(val viewModel: MusicPlayViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.handleAction(
            UiRequest.ShowEqualizerPage(
                true
            )
        )
    }
}
