/*
 * Builds a fresh RenderWorker for the view, whose target is a MascotUpdateAction that calls the
 * view's renderFrame.
 */
package app.mascot2

import com.raldanor.musicplayer.ui.mascot.view.MascotSurfaceView

class MascotActionFactory internal constructor(private val view: MascotSurfaceView) :
    () -> RenderWorker {
    override fun invoke(): RenderWorker {
        val updateAction = MascotUpdateAction(view)
        return RenderWorker(updateAction)
    }
}
