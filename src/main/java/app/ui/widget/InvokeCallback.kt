/*
 * Forwards each invocation to the wrapped action with no extra behaviour.
 */
package app.ui.widget

class InvokeCallback(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
