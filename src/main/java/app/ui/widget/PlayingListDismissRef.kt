/*
 * Calls the view model's submitEdits before running the dismiss callback, in that order.
 */
package app.ui.widget

class PlayingListDismissRef(private val viewModel: PlayingListViewModel, private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        viewModel.submitEdits()
        onDismiss.invoke()
    }
}
