/*
 * Wraps a plain callback as a Function0 object that runs it when invoked.
 */
package app.music.ui

class CallbackAction(
    private val callback: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
