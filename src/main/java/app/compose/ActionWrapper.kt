/*
 * Wraps a lambda as a function object whose invoke simply calls it.
 */
package app.compose

class ActionWrapper(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
