/*
 * Copies mapper(threshold) into valueState only when it differs by more than a thousandth of
 * timeRange and the current value lies in allowedRange.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import kotlin.math.absoluteValue

class SliderValueSync(
    private val timeRange: ClosedFloatingPointRange<Float>,
    private val mapper: (Float) -> Float,
    private val threshold: Float,
    private val valueState: MutableState<Float>,
    private val allowedRange: ClosedFloatingPointRange<Float>
) : () -> Unit {
    override fun invoke() {
        // For example, a range of 0..60000 gives a step of 60, so a change of 50 is ignored.
        val step = ((timeRange.endInclusive - timeRange.start) / 1000)
        val newValue = mapper(threshold)
        if ((newValue - valueState.value).absoluteValue > step) {
            if (allowedRange.contains(valueState.value)) {
                valueState.value = newValue
            }
        }
    }
}
