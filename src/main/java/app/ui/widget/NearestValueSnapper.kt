/*
 * Snaps a slider value to the closest preset step. Each step is mapped through q with the current
 * bounds, and the nearest result wins. If that differs from the current value, a
 * BrushSliderGestureEnd coroutine is launched. Otherwise onSnapped runs directly, but only when no
 * drag is active.
 */
package app.ui.widget

import androidx.compose.ui.util.MathHelpersKt
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NearestValueSnapper(
    private val valueState: MutableState<Float>,
    private val steps: List<Float>,
    private val minValue: Ref.FloatRef,
    private val maxValue: Ref.FloatRef,
    private val scope: CoroutineScope,
    private val sliderState: BrushSliderState,
    private val onSnapped: (() -> Unit)?
): (Float) -> Unit
{
    override fun invoke(beforeValue: Float) {
        val current = valueState.value
        // The bounds are read from the refs on every call, so later changes to them take effect.
        val min = minValue.element
        val max = maxValue.element
        // Distance is measured after mapping. For example, current 0.4 with mapped steps 0.0, 0.5
        // and 1.0 gives distances 0.4, 0.1 and 0.6, so 0.5 wins. On a tie, the first step is kept.
        val target = steps.minByOrNull {
            val step = MathHelpersKt.q(min, max, it)
            abs(step - current)
        }
        // An empty step list leaves the value unchanged, so no launch happens.
        val snapped = target?.let { MathHelpersKt.q(min, max, it) } ?: current
        if (current != snapped) {
            scope.launch(
                block = BrushSliderGestureEnd(sliderState, current, snapped, beforeValue, onSnapped)
            )
        } else if (!sliderState.isDragging()) {
            onSnapped?.invoke()
        }
    }
}
