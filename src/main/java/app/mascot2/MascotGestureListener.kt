/*
 * Forwards GestureDetector callbacks to the view's mascotAction. onDown returns whatever
 * mascotAction reports, so it decides whether the detector keeps tracking the gesture. Scroll and
 * fling always report consumed, while a confirmed single tap still returns the base class result.
 */
package app.mascot2

import android.view.GestureDetector
import android.view.MotionEvent
import com.raldanor.musicplayer.ui.mascot.view.MascotSurfaceView

class MascotGestureListener(private val view: MascotSurfaceView) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        return view.mascotAction.onDown(e.x, e.y)
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        view.mascotAction.onScroll(e1, e2, distanceX, distanceY)
        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        view.mascotAction.onFling(e1, e2, velocityX, velocityY)
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        view.mascotAction.onSingleTapConfirmed(e)
        return super.onSingleTapConfirmed(e)
    }
}
