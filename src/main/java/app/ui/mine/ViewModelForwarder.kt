/*
 * Wraps CustomThemeViewModel.onAction as a function value that can be passed as a callback.
 */
package app.ui.mine

class ViewModelForwarder(private val viewModel: CustomThemeViewModel) : (ChangeAction) -> Unit {
    override fun invoke(action: ChangeAction) {
        viewModel.onAction(action)
    }
}
