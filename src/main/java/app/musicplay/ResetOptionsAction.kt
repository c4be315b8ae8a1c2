/*
 * Sends OnPlaylistLongClick(true), then publishes a copy of playerState with the remove-item
 * dialog closed.
 */
package app.musicplay

internal class ResetOptionsAction(
    private val viewModel: MusicPlayViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(PlayDialogEvent.OnPlaylistLongClick(true))
        viewModel.playerStateHolder.value = viewModel.playerState.copy(isRemoveItemDialogOpen = false)
    }
}
