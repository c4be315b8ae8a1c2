/*
 * Invoking this callback always passes true to the wrapped Boolean callback.
 */
package app.ui.widget

class NotifyTrueAction(private val callback: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke(true)
    }
}
