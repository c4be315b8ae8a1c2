/*
 * Wraps a no-argument callback as a Function0 that just runs it.
 */
package game.ui

class CallbackThunk(private val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
