/*
 * A callback that sends ChangeAction.ResetAction to the given CustomThemeViewModel each time it is
 * invoked.
 */
package app.ui.mine

class ConverterBackAction(private val viewModel: CustomThemeViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.onAction(ChangeAction.ResetAction)
    }
}
