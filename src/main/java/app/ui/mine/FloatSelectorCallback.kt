/*
 * Turns a selector's float into an alpha change when the view state's actionType is 2, and into a
 * blur change otherwise.
 */
package app.ui.mine

class FloatSelectorCallback(private val mode: CustomThemeViewState, private val onSelected: (ChangeAction) -> Unit) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        val actionType = if (mode.actionType == 2) {
            ChangeAction.ChangeAlpha(value)
        } else {
            ChangeAction.ChangeBlur(value)
        }
        onSelected(actionType)
    }
}
