/*
 * Wraps a no-argument lambda in a class instance; invoking it just runs action.
 */
package app.ui.mine

class ActionWrapper(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
