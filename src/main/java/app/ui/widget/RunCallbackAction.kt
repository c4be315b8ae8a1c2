/*
 * Wraps a Callback as a no-argument function; each call runs it once.
 */
package app.ui.widget

import app.callback.Callback

internal class RunCallbackAction(private val callback: Callback) : Function0<Unit> {
    override fun invoke() {
        callback.run()
    }
}
