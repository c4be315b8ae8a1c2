/*
 * Wraps a callback as a function object whose every invocation simply calls it.
 */
package app.music.ui

class InvokeCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
