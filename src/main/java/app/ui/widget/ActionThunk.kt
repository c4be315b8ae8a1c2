/*
 * A function object whose call simply runs the wrapped no-argument action.
 */
package app.ui.widget

internal class ActionThunk(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
