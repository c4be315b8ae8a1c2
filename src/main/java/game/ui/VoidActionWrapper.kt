/*
 * Wraps a no-argument callback as a function object that simply calls it.
 */
package game.ui

class VoidActionWrapper(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
