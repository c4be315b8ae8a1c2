/*
 * Forwards the clicked string to the search view model as an UpdateSuggestion event.
 */
package app.home

class PlaylistIdClickHandler(private val viewModel: SearchViewModel) : (String) -> Unit {
    override fun invoke(id: String) {
        viewModel.onAction(SearchEvent.UpdateSuggestion(id))
    }
}
