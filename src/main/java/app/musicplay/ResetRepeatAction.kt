/*
 * Sends ShowDeleteLocalMusicDialog(true) first, then replaces the player state holder with a copy
 * whose isRemoveItemDialogOpen is false.
 */
package app.musicplay

internal class ResetRepeatAction(
    private val viewModel: MusicPlayViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(PlayDialogEvent.ShowDeleteLocalMusicDialog(true))
        viewModel.playerStateHolder.value = viewModel.playerState.copy(isRemoveItemDialogOpen = false)
    }
}
