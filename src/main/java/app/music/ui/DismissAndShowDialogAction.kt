/*
 * Clears focus without forcing it, then asks the view model to save, handing it the dismiss
 * callback.
 */
package app.music.ui

internal class DismissAndShowDialogAction(
    private val showDialog: androidx.compose.ui.focus.FocusManager,
    private val viewModel: EditViewModel,
    private val onDismiss: (Boolean) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        showDialog.clearFocus(false)
        viewModel.handleEvent(EditAction.MusicEditSave(onDismiss))
    }
}
