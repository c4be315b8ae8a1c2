/*
 * Calls the view's renderFrame each time it is invoked, serving as a frame-loop target.
 */
package app.mascot2

import com.raldanor.musicplayer.ui.mascot.view.MascotSurfaceView

class MascotUpdateAction internal constructor(private val view: MascotSurfaceView) :
    () -> Unit {
    override fun invoke() {
        view.renderFrame()
    }
}
