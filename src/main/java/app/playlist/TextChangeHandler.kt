/*
 * Forwards typed text to the caller's callback first, then stores it as the view model's search
 * keyword.
 */
package app.playlist

private class TextChangeHandler(
    val onChange: Function1<String, Unit>,
    val viewModel: AddToPlaylistViewModel
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        onChange(text)
        viewModel.searchKeyword = text
    }
}
