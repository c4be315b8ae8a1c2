/*
 * Callback that writes the transformed source value into a mutable state, but only if the change
 * exceeds a threshold and the current state value lies inside valueRange.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import kotlin.math.abs

class FloatAnimationStep(
    val durationRange: ClosedFloatingPointRange<Float>,
    val valueTransform: (Float) -> Float,
    val sourceValue: Float,
    val animatedValue: MutableState<Float>,
    val valueRange: ClosedFloatingPointRange<Float>
) : () -> Unit {
    override fun invoke() {
        // The threshold is one thousandth of the range span; for a range of 0..500 the value must
        // move by more than 0.5.
        val minMoveMs = (durationRange.endInclusive - durationRange.start) / 1000
        val min = valueTransform(sourceValue)
        if (abs(min - animatedValue.value) > minMoveMs && valueRange.contains(
                animatedValue.value
            )
        ) {
            animatedValue.value = min
        }
    }
}
