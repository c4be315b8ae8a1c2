package mascot

import android.graphics.Canvas
import android.view.MotionEvent
import app.mascot2.GestureListener
import app.mascot2.MascotAction

/**
 * Hands the pet surface's gestures and frame steps to the pet itself, in the pet's own terms: a
 * finger down is the pet's onScroll (at that point: whether it lands on the pet), a scroll moves
 * it by the scroll's distances (the pet's onFling), a fling throws it (the pet's onDoubleFling).
 */
class MascotGestureDispatcher(private val pet: GestureListener) : MascotAction {
    // Only a touch on the pet is taken; any other goes on to the views below the surface.
    override fun onDown(x: Float, y: Float): Boolean = pet.onScroll(x, y)

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float) {
        pet.onFling(e1, e2, distanceX, distanceY)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) {
        pet.onDoubleFling(e1, e2, velocityX, velocityY)
    }

    override fun onSingleTapConfirmed(e: MotionEvent) = pet.onSingleTapConfirmed(e)

    override fun onLongPress() = pet.onLongPress()

    override fun onUp() = pet.onUp()

    override fun onDown() = pet.onDown()

    override fun onDraw(canvas: Canvas) = pet.onDraw(canvas)

    companion object {
        /** Centre frequency in Hz of each equalizer band, index 0..10. */
        @JvmField
        val EQUALIZER_FREQUENCIES = floatArrayOf(31f, 60f, 170f, 310f, 600f, 1000f, 3000f, 6000f, 12000f, 14000f, 16000f)
    }
}
