/*
 * Wraps a no-argument callback as a function object that simply calls it.
 */
package game.ui

class VoidCallbackWrapper(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
