/*
 * When invoked, asks the view model to show the more dialog.
 */
package app.musicplay

class ShowMoreDialogAction(private val state: MusicPlayViewModel) : () -> Unit {

    override fun invoke() {
        state.handleAction(UiRequest.ShowMoreDialog(true))
    }
}
