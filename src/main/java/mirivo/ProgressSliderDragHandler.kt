/*
 * Handles a tap on the slider. On press it clears dragging and sets progress to the touch x
 * divided by the track width, which is sliderState.width minus edgePadding taken as dp. After
 * release it reports the clamped value to onProgressChange and the raw value to onDragFinished.
 */
package mirivo

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp

/**
 * 进度条拖动处理器
 */
internal class ProgressSliderDragHandler(
    private val sliderState: SliderState,
    private val edgePadding: Float,
    private val onProgressChange: (Float) -> Unit,
    private val onDragFinished: (Float) -> Unit,
    private val dragging: MutableState<Boolean>,
    private val progress: MutableState<Float>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onPress = { offset ->
            dragging.value = false
            progress.value = offset.x * 1f / (sliderState.width - edgePadding).dp.toPx()
            awaitRelease()
            if (dragging.value) {
                // If a drag set dragging while the finger was down, the tap reports nothing.
                return@detectTapGestures
            }
            onProgressChange(progress.value.coerceIn(0f..1f))
            onDragFinished(progress.value)
        })
    }
}
