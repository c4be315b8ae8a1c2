package app.dallezo

import app.dravovo.DravoVoController

class CallbackWrapper(private val onRemoteMemberJoin1: (Any?) -> Unit): (Any?) -> Unit {
    /**
     * Visibility is reset before the wrapped callback runs.
     */
    override fun invoke(p1: Any?) {
        DravoVoController.updateVisibility(null)
        onRemoteMemberJoin1.invoke(p1)
    }
}
