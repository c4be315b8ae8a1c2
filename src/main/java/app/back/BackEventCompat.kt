package app.back

import android.window.BackEvent

/**
 * Compat wrapper around the [BackEvent] class.
 */
class BackEventCompat(
    backEvent: BackEvent
) {
    /**
     * Returns the X location of the touch point of this event.
     */
    val touchX: Float

    /**
     * Returns the Y location of the touch point of this event.
     */
    val touchY: Float

    /**
     * Returns value that represents the progress of the back gesture.
     */
    val progress: Float

    /**
     * Returns the swipe edge of the event.
     */
    val swipeEdge: Int

    /**
     * All four values are copied here once, and the wrapper keeps no reference to backEvent after
     * construction.
     */
    init {
        touchX = BackEventHelper.touchX(backEvent)
        touchY = BackEventHelper.touchY(backEvent)
        progress = BackEventHelper.progress(backEvent)
        swipeEdge = BackEventHelper.swipeEdge(backEvent)
    }

    /**
     * Lists every field, e.g. BackEventCompat{touchX=1.0, touchY=2.0, progress=0.5, swipeEdge=0}.
     */
    override fun toString(): String {
        return "BackEventCompat{" +
                "touchX=" + touchX +
                ", touchY=" + touchY +
                ", progress=" + progress +
                ", swipeEdge=" + swipeEdge +
                '}'
    }
}
