/*
 * Wraps a callback so each call first runs updateVisibility(null), then forwards its argument.
 */
package app.dallezo

import app.dravovo.DravoVoController

class CallbackWrapper(private val callback: (Any?) -> Unit): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        DravoVoController.updateVisibility(null)
        callback.invoke(p1)
    }
}
