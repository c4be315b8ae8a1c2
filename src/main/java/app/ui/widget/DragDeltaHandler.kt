/*
 * Turns a drag delta ratio into a range update, but only while the shared locked state holds
 * exactly 1, and flips its sign when reverse is set.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class DragDeltaHandler(
    private val reverse: Boolean,
    private val lockedState: MutableState<Int>,
    private val startValue: Float,
    private val endValue: Float,
    private val onDragUpdate: Function1<DragChangeEvent, Unit>,
    private val threshold: Float,
    private val scaleState: MutableState<Float>,
    private val offsetState: MutableState<Float>,
    private val animatedScale: State<Float>
) : Function1<Float, Unit> {
    override fun invoke(deltaRatio: Float) {
        // Any other value drops the delta, so the drag has no effect.
        if (lockedState.value == 1) {
            var delta = deltaRatio
            // With reverse set, a delta of 0.2 becomes -0.2.
            if (reverse) {
                delta = -delta
            }
            // All other arguments, including the scale and offset states, pass through unchanged.
            updateRange(
                startValue, endValue, onDragUpdate, threshold,
                scaleState, offsetState, animatedScale, delta
            )
        }
    }
}
