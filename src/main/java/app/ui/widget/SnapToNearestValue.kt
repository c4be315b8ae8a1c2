/*
 * A velocity-taking handler for a slider. It maps each anchor fraction onto the current min–max
 * range and picks the mapped value nearest the current one. It then animates there with the given
 * velocity in a coroutine and calls onEnd once the animation ends.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.util.lerp
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SnapToNearestValue(
    private val currentValue: MutableState<Float>,
    private val anchors: List<Float>,
    private val minAnchor: Ref.FloatRef,
    private val maxAnchor: Ref.FloatRef,
    private val scope: CoroutineScope,
    private val draggableState: BrushSliderState,
    private val onEnd: (() -> Unit)?
) : (Float) -> Unit {

    // Animates to the anchor closest to the current value, or finishes right away if already there.
    override fun invoke(velocity: Float) {
        val prevValue = currentValue.value

        val minAnchor = minAnchor.element
        val maxAnchor = maxAnchor.element
        val distance = MusicSliderDefaults.threshold
        // For example, anchors 0, 0.5 and 1 on the range 0 to 200 give 0, 100 and 200, so a value
        // of 130 snaps to 100. With no anchors, the current value is kept.
        val target = anchors
            .map { lerp(minAnchor, maxAnchor, it) }
            .minByOrNull { abs(it - prevValue) } ?: prevValue
        val isNoAnimation = prevValue == target
        if (!isNoAnimation) {
            val from = prevValue
            scope.launch {
                draggableState.anchoredDrag(from, target, velocity)
                onEnd?.invoke()
            }
        } else if (!draggableState.isDragging()) {
            onEnd?.invoke()
        }
    }

}
