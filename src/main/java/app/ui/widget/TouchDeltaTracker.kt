/*
 * Turns a touch stream into vertical deltas for a VolumeChangeListener. After movement past a 2 dp
 * slop, the gesture is locked as vertical or horizontal. On a vertical lock, the parent is asked
 * not to intercept. From then on, in either direction, each move reports the raw Y change since
 * the previous event.
 */
package app.ui.widget

import android.view.MotionEvent
import android.view.ViewGroup
import app.compose.dpIntToPx
import kotlin.math.abs

class TouchDeltaTracker(viewGroup: SafeRecyclerView) {
    /**
     * Only its parent is used, to switch touch interception on and off.
     */
    private val viewGroup: ViewGroup = viewGroup
    private var downX = 0f
    private var downY = 0f
    private var lastRawY = 0f
    /**
     * The 2 dp slop is converted to pixels once, when the tracker is created.
     */
    private val touchSlop = 2.dpIntToPx()
    /**
     * Null until a direction is chosen; ACTION_UP and ACTION_CANCEL set it back to null.
     */
    private var isVerticalDrag:Boolean ?= null
    //把viewgroup注入到touch的目测delta计算。
    fun handleTouchEvent(event: MotionEvent, deltaDis: VolumeChangeListener) {
        val x = event.x
        val y = event.y
        val rawY = event.rawY

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                lastRawY = rawY
                // 开始时允许父布局拦截事件
                viewGroup.parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = x - downX
                val dy = y - downY

                // 如果还没确定方向，且移动超过最小阈值，则判断滑动方向
                if ((abs(dx) > touchSlop || abs(dy) > touchSlop) && isVerticalDrag == null) {
                    // Ties count as horizontal. For example, dx 5 and dy 5 give false, which
                    // leaves the parent free to intercept.
                    isVerticalDrag = abs(dy) > abs(dx)
                    viewGroup.parent.requestDisallowInterceptTouchEvent(isVerticalDrag!!)
                }

                if (isVerticalDrag != null) {
                    // Positive when the finger moves up. For example, lastRawY 400 and rawY 380
                    // give 20.
                    val delta = lastRawY - rawY
                    deltaDis(delta)
                }

            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 重置状态
                isVerticalDrag = null
            }
        }

        // lastRawY is reset on every event, so delta above is movement since the previous event;
        // dx and dy measure movement since ACTION_DOWN until the direction is settled.
        lastRawY = rawY
        // After the lock, the down point follows the finger. Since the direction is not checked
        // again until the next release, this does not change the lock.
        if (isVerticalDrag != null) {
            downX = x
            downY = y
        }
    }
}
