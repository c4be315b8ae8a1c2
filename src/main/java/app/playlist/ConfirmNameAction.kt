/*
 * Hides the bottom sheet first, then passes the view model's current search keyword to the confirm
 * callback.
 */
package app.playlist

private class ConfirmNameAction(
    val sheet: ModalBottomSheetState,
    val onConfirm: Function1<String, Unit>,
    val viewModel: AddToPlaylistViewModel,
) : Function0<Unit> {

    override fun invoke() {
        sheet.setVisible(false)
        onConfirm(viewModel.searchKeyword)
    }
}
