/*
 * Forwards each playlist dialog event unchanged to the detail view model's dispatch.
 */
package app.playlist

class PlaylistSelectHandler(
    private val viewModel: PlaylistDetailViewModel,
) : (PlaylistDialogEvent) -> Unit {

    override fun invoke(event: PlaylistDialogEvent) {
        viewModel.dispatch(event)
    }
}
