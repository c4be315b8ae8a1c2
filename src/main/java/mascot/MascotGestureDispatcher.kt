package mascot

import android.graphics.Canvas
import android.view.MotionEvent
import app.mascot2.GestureListener
import app.mascot2.MascotAction

/** Hands the pet surface's gestures and frame steps to the pet itself. */
class MascotGestureDispatcher(private val pet: GestureListener) : MascotAction {
    // Every touch is taken, so the rest of the gesture comes here too.
    override fun onDown(x: Float, y: Float): Boolean = true

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float) {
        pet.onScroll(distanceX, distanceY)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) {
        pet.onFling(e1 ?: e2, e2, velocityX, velocityY)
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
