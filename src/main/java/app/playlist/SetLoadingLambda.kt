/*
 * When invoked, dispatches the show-more-options-dialog event to the playlist detail view model.
 */
package app.playlist

class SetLoadingLambda (private val viewModel: PlaylistDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(PlaylistDialogEvent.ShowPlayListMoreDialog(true))
    }
}
