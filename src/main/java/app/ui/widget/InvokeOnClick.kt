/*
 * Wraps a no-argument callback as a function object that calls it when invoked.
 */
package app.ui.widget

class InvokeOnClick(@JvmField val onClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        this.onClick()
    }
}
