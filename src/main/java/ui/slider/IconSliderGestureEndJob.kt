/*
 * Settles a BrushSliderState from a start value to a target value with a drag, then calls onEnd.
 */
package ui.slider

import androidx.compose.foundation.MutatePriority
import app.ui.widget.BrushSliderState

internal class IconSliderGestureEndJob(
    private val dragState: BrushSliderState,
    private val startValue: Float,
    private val targetValue: Float,
    private val velocity: Float,
    private val onEnd: (() -> Unit)?
) {
    suspend fun run() {
        dragState.drag(MutatePriority.Default, SettleDragBlock(startValue, targetValue, velocity, null))
        // Skipped if drag throws or is cancelled.
        onEnd?.invoke()
    }
}
