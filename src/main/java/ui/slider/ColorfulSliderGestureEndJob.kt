/*
 * Settles a slider from a start value to a target value via a drag on its state, then signals the
 * end.
 */
package ui.slider

import androidx.compose.foundation.MutatePriority

internal class ColorfulSliderGestureEndJob(
    private val sliderState: SliderDraggableState,
    private val startValue: Float,
    private val targetValue: Float,
    private val velocity: Float,
    private val onEnd: (() -> Unit)?
) {
    suspend fun run() {
        sliderState.drag(MutatePriority.Default, SettleDragBlock(startValue, targetValue, velocity, null))
        // onEnd runs only after drag returns; if drag throws, including on cancellation, onEnd is
        // skipped.
        onEnd?.invoke()
    }
}
