/*
 * On each invoke, sends ShowPlaylistDialog(true) to the view model's handleAction.
 */
package app.musicplay

internal class OpenPanelAction(private val viewModel: MusicPlayViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(PlayDialogEvent.ShowPlaylistDialog(true))
    }
}
