/*
 * A no-argument callback that always reports ChangeActionType(2) to its handler.
 */
package app.ui.mine

class SecondOptionSelector(private val onSelected: (ChangeAction) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelected(ChangeAction.ChangeActionType(2))
    }
}
