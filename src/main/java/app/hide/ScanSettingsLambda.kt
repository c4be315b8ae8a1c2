/*
 * Sends ShowSelectHideType(true) to the given action handler on each call.
 */
package app.hide

internal class ScanSettingsLambda(
    private val onConfigure: (HideAction) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onConfigure(HideAction.ShowSelectHideType(true))
    }
}
