/*
 * Acts as a drag callback that turns a vertical drag delta into a 0–1 progress value and scrolls a
 * lazy list to the item at that fraction. It does nothing while isDragEnabled is false.
 */
package app.ui.widget

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SliderDragListener(
    private val sliderState: BoxWithConstraintsScope,
    private val dragOffset: Float,
    private val isDragEnabled: MutableState<Boolean>,
    private val progressState: MutableState<Float>,
    private val scrollState: LazyListState,
    private val coroutineScope: CoroutineScope
) : (Float) -> Unit {

    override fun invoke(delta: Float) {
        val dragEnabled = isDragEnabled.value
        if (dragEnabled) {
            val maxOffset = sliderState.constraints.maxHeight - dragOffset
            // The pixel delta is divided by the usable track height and the result clamped to
            // 0..1. With maxHeight 1000 and dragOffset 100, the height is 900, so a progress of
            // 0.5 plus a delta of 90 gives 0.6.
            progressState.value = (progressState.value + delta / maxOffset).coerceIn(0.0f, 1.0f)

            val totalItems = scrollState.layoutInfo.totalItemsCount
            // The index is the progress times the item count, truncated: 0.6 × 50 items gives
            // index 30.
            val targetIndex = (progressState.value * totalItems).toInt()

            // A scroll job is launched for each delta.
            coroutineScope.launch {
                scrollState.scrollToItem(targetIndex)
            }
        }
    }
}
