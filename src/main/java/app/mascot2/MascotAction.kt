package app.mascot2

import android.graphics.Canvas
import android.view.MotionEvent

/**
 * What the pet's surface hands on: the touch gestures its detector reports, and the frame steps
 * (onDown before a frame is drawn, onDraw, onUp after it).
 */
interface MascotAction {
    /** A finger went down at (x, y); true takes the gesture. */
    fun onDown(x: Float, y: Float): Boolean

    fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float)

    fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float)

    fun onSingleTapConfirmed(e: MotionEvent)

    fun onLongPress()

    fun onUp()

    fun onDown()

    fun onDraw(canvas: Canvas)
}
