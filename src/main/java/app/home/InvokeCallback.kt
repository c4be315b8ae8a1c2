/*
 * Wraps a no-argument callback as a function object that runs it on each call.
 */
package app.home

class InvokeCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
