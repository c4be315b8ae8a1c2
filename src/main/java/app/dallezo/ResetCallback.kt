/*
 * Callable that resets by passing null to DravoVoController.updateVisibility.
 */
package app.dallezo

import app.dravovo.DravoVoController

object ResetCallback : () -> Unit {

    override fun invoke() {
        DravoVoController.updateVisibility(null)
    }
}
