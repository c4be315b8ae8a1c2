/*
 * Reports NoneAction to its handler only when the view state's actionType is 3. Otherwise invoke
 * does nothing.
 */
package app.ui.mine

class ModeGatedCallback(private val state: CustomThemeViewState, private val onResult: (ChangeAction) -> Unit) :
    () -> Unit {
    override fun invoke() {
        if (state.actionType == 3) {
            onResult(ChangeAction.NoneAction.INSTANCE)
        }
    }
}
