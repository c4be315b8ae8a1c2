/*
 * Passes each HideAction to the view model's onAction unchanged.
 */
package app.hide

class SelectItemHandler(private val viewModel: HiddenFilesViewModel) : (HideAction) -> Unit {
    override fun invoke(action: HideAction) { viewModel.onAction(action) }
}
