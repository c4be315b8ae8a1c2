/*
 * Turns drag deltas into slider values: each call adds the drag and any pending delta to
 * totalOffset, clamps the sum to the bounds in minValue and maxValue, normalizes it, and passes
 * q's result over valueRange to the latest callback.
 */
package app.ui.widget

import androidx.compose.ui.util.MathHelpersKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.jvm.internal.Ref

/**
 * Slider 拖动处理
 * - 将拖动增量与待处理增量累积到 totalOffset
 * - 将累积值限制在 [minValue, maxValue] 内，按比例映射到 valueRange 后回调
 */
class SliderStateUpdate(
    val totalOffset: MutableState<Float>,
    val pendingDelta: MutableState<Float>,
    val minValue: Ref.FloatRef,
    val maxValue: Ref.FloatRef,
    val onValueChange: State<(Float) -> Unit>,
    val valueRange: ClosedFloatingPointRange<Float>
) : (Float) -> Unit {
    override fun invoke(dragOffset: Float) {
        val temporaryOffsetWithPending = totalOffset.value + dragOffset + pendingDelta.value
        // 累积偏移
        totalOffset.value = temporaryOffsetWithPending
        // 清空待处理增量
        pendingDelta.value = 0f
        val firstValue = totalOffset.value
        // 将累积值限制在当前边界范围内
        val clamped = firstValue.coerceIn(minValue.element, maxValue.element)
        val onValueChangeCallback = onValueChange.value
        val min = minValue.element
        val max = maxValue.element
        val startVal = valueRange.start
        val endVal = valueRange.endInclusive
        // 边界重合时比例取 0，否则按边界归一化
        val normalized = if (max - min == 0f) 0f else (clamped - min) / (max - min)
        val newValue = MathHelpersKt.q(startVal, endVal, normalized.coerceIn(0f, 1f))
        onValueChangeCallback(newValue)
    }
}
