/*
 * Performs a zero-distance user drag on the slider state, then reports value 0.
 */
package app.ui.widget

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.State

class SliderTapCoroutine(
    private val dragState: DraggableState,
    private val onValueChange: State<(Float) -> Unit>
) {
    suspend fun run() {
        // User-input priority first cancels any running mutation of equal or lower priority.
        dragState.drag(MutatePriority.UserInput) {
            dragBy(0f)
        }
        onValueChange.value(0f)
    }
}
