/*
 * Sends each new text to the view model as an UpdateAlbumNameAction event.
 */
package app.music.ui

internal class SearchTextChangeLambda(
    private val viewModel: EditViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.handleEvent(
            EditAction.UpdateAlbumNameAction(it)
        )
    }
}
