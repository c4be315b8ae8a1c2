/*
 * Wraps a no-argument action as a function object that forwards each call.
 */
package app.compose

class UnitActionWrapper(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
