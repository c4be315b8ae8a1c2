/*
 * Sends HideAction.ExitAction to the view model when invoked.
 */
package app.hide

internal class RequestFolderScan(private val viewModel: HiddenFilesViewModel) :
    Function0<Unit> {
    override fun invoke(
    ) {
        viewModel.onAction(HideAction.ExitAction)
    }
}
