package app.compose

import android.os.SystemClock

// Runs the action only when the throttle interval has passed since the last run.
class ThrottledClick(
    private val throttle: Throttle,
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val t = throttle
        val event = action
        // uptimeMillis is monotonic, so wall-clock changes cannot block or repeat clicks.
        val now = SystemClock.uptimeMillis()
        if (now - t.lastClickTime >= t.throttleMillis) {
            event()
            // Recorded only after a run, so rejected clicks do not extend the wait.
            t.lastClickTime = now
        }
    }
}
