package app.reorderable

import androidx.compose.runtime.withFrameNanos

class ReorderableAutoscroll(private val speed: Float, private val state: ReorderableState<*>) {
    suspend fun autoscroll() {
        var speed = speed
        var lastFrameTime = 0L
        // Runs once per frame until the computed speed reaches zero or the drag job ends. The
        // first frame sends the initial speed unchanged.
        while (speed != 0f && state.job?.isActive == true) {
            withFrameNanos {
                if (lastFrameTime == 0L) {
                    // with the first frame we don't know real frame time, here we just wait for the second
                    lastFrameTime = it
                } else {
                    speed = state.calculateSpeed(it - lastFrameTime, state.speedFactor)
                }
            }
            state.speedFlow.trySend(speed)
        }
    }
}
