/*
 * Closes the remove-item dialog without sending any event, changing only that field of
 * playerState.
 */
package app.musicplay

internal class ResetStateAction(private val viewModel: MusicPlayViewModel) : () -> Unit {
    override fun invoke() {
        // copy internal state holder
        viewModel.playerStateHolder.value = viewModel.playerState.copy(isRemoveItemDialogOpen = false)
    }
}
