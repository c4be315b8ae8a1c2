/*
 * Asks the view model to show the share-text dialog and sends nothing else.
 */
package app.musicplay

class OpenSheetAction(
    private val viewModel: MusicPlayViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(
            UiRequest.ShowShareTextDialog(true)
        )
    }
}
