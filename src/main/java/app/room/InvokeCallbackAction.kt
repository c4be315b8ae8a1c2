/*
 * Zero-argument function that calls the wrapped callback each time it is invoked.
 */
package app.room

class InvokeCallbackAction(
    private val callback: Function0<Unit>
): Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
