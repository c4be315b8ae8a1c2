/*
 * Toggles the view's renderEnabled flag as the surface comes and goes. Creation enables rendering
 * and calls hide, and destruction disables it and calls show.
 */
package app.mascot2

import android.view.SurfaceHolder
import com.raldanor.musicplayer.ui.mascot.view.MascotSurfaceView

class MascotSurfaceCallback internal constructor(private val view: MascotSurfaceView) :
    SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        view.renderEnabled = true
        view.hide()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Holds the view's lock so the flag cannot flip in the middle of other code synchronized
        // on the view.
        synchronized(view) {
            view.renderEnabled = false
        }
        view.show()
    }
}
