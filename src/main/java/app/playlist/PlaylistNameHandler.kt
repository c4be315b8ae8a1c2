/*
 * Forwards each typed name to the view model as a search query.
 */
package app.playlist

class PlaylistNameHandler(
    private val viewModel: AddToPlaylistViewModel,
) : (String) -> Unit {
    override fun invoke(name: String) {
        viewModel.onAction(SearchAction.SearchQuery(name))
    }
}
