/*
 * Passes the view model's current search keyword to the confirm callback without touching any
 * sheet.
 */
package app.playlist

private class ForwardNameAction(
    val onConfirm: Function1<String, Unit>,
    val viewModel: AddToPlaylistViewModel,
) : Function0<Unit> {

    override fun invoke() {
        onConfirm(viewModel.searchKeyword)
    }
}
