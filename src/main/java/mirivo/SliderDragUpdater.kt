/*
 * Adds each drag delta to progress after dividing it by the track width in pixels, then reports
 * the clamped value. progress itself is left unclamped. With a 200 dp track at 3x density and no
 * padding, a delta of 60 adds 0.1.
 */
package mirivo

import androidx.compose.runtime.MutableState
import app.compose.dpToPx

/**
 * 滑块拖动更新处理器
 */
internal class SliderDragUpdater(
    private val sliderState: SliderState,
    private val edgePadding: Float,
    private val onValueChange: (Float) -> Unit,
    private val progress: MutableState<Float>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A value that is not a Number throws here.
        val delta = (value as Number).toFloat()
        progress.value += delta * 1f / (sliderState.width - edgePadding).dpToPx()
        val coercedProgress = progress.value.coerceIn(0f..1f)
        onValueChange(coercedProgress)
    }
}
