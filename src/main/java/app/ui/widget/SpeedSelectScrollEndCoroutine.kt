/*
 * Snaps a speed scroller onto whole multiples of speedInterval after a scroll ends. It reports the
 * chosen offset through updateSpeedAndNotify and then moves the scroll state there.
 */
package app.ui.widget

import androidx.compose.animation.core.spring
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableState

// Snaps the scroll position to the nearest speed item once scrolling has ended.
suspend fun speedSelectScrollEndCoroutine(
    state: ScrollState,
    speedInterval: Float,
    speedItemCount: Int,
    isScrolling: BooleanValue,
    startSpeed: Float,
    onSpeedChange: (Float) -> Unit,
    currentSpeed: MutableState<Float>
) {
    val scrollValue = state.value.toFloat()
    // Truncation picks the item at or before the current position, for example value 230 with
    // interval 100 gives index 2.
    val currentIndex = (scrollValue / speedInterval).toInt()
    // Past the last item, the position jumps without animation to speedInterval × speedItemCount.
    // For example, count 10 and value 1150 scroll back by 150.
    if (currentIndex > speedItemCount) {
        updateSpeedAndNotify(
            speedInterval,
            startSpeed,
            onSpeedChange,
            currentSpeed,
            speedInterval * speedItemCount
        )
        state.scrollBy(speedInterval * speedItemCount - scrollValue)
    } else {
        // This is the distance past the lower item, such as 30 for value 230.
        val scrollInterval = scrollValue - currentIndex * speedInterval
        isScrolling.value = true
        // Below half an interval, the scroller snaps back: 230 animates by −30 to 200. At or above
        // half, it snaps forward: 250 animates by +50 to 300.
        if (scrollInterval < 0.5f * speedInterval) {
            updateSpeedAndNotify(
                speedInterval,
                startSpeed,
                onSpeedChange,
                currentSpeed,
                currentIndex * speedInterval
            )
            state.animateScrollBy(
                -scrollInterval,
                animationSpec = spring()
            )
        } else {
            updateSpeedAndNotify(
                speedInterval,
                startSpeed,
                onSpeedChange,
                currentSpeed,
                (currentIndex + 1) * speedInterval
            )
            state.animateScrollBy(
                speedInterval - scrollInterval,
                animationSpec = spring()
            )
        }
    }
}
