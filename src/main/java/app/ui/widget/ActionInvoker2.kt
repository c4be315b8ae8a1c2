/*
 * Function object whose invoke simply runs the wrapped no-argument action.
 */
package app.ui.widget

class ActionInvoker2(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
