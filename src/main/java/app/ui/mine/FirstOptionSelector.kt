/*
 * A no-argument callback that always reports ChangeActionType(1) to its handler.
 */
package app.ui.mine

class FirstOptionSelector(private val onSelected: (ChangeAction) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelected(ChangeAction.ChangeActionType(1))
    }
}
