package app.ui.widget

import android.content.Context
import android.view.MotionEvent
import app.util.ScrollTargetHolder
import com.raldanor.musicplayer.ui.widget.CatchRecyclerView
import kotlin.jvm.functions.Function1

class SafeRecyclerView(context: Context) : CatchRecyclerView(context) {
    /**
     * The tracker is created on the first dispatched event.
     */
    private val lazyGestureHelper by lazy { TouchDeltaTracker(this) }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any failure while dispatching is swallowed and reported as handled
        return runCatching {
            // The tracker sees each event before the list dispatches it.
            lazyGestureHelper.handleTouchEvent(ev, VolumeChangeListener)
            super.dispatchTouchEvent(ev)
        }.getOrElse { true }
    }

    object VolumeChangeListener : Function1<Float, Unit> {
        /**
         * For p1 = 2f, the high 32 bits are zero and the low bits are 0xC0000000, the raw bits of
         * -2f.
         */
        override fun invoke(p1: Float) {
            // A null reference or target skips the call. A target of another type makes the cast
            // throw, and the throw is swallowed above.
            val target = ScrollTargetHolder.targetRef?.get() as androidx.compose.ui.input.nestedscroll.NestedScrollConnection?
            // Packs the offset (0, -p1) into a single long: x in the high bits, y in the low bits
            target?.Z(1, (0.0f.toRawBits().toLong() shl 32) or ((-p1).toRawBits().toLong() and 0xffffffffL))
        }
    }
}
