/*
 * Forwards each PlaylistDialogEvent unchanged to the detail view model's dispatch.
 */
package app.playlist

class ViewModelActionLambda(
    private val viewModel: PlaylistDetailViewModel,
) : (PlaylistDialogEvent) -> Unit {
    override fun invoke(it: PlaylistDialogEvent) {
        viewModel.dispatch(it)
    }
}
