/*
 * Sends ClearSelectionAction to the given action handler on each call.
 */
package app.hide

internal class SettingsActionLambda(
    private val onConfigure: (HideAction) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onConfigure(HideAction.ClearSelectionAction)
    }
}
