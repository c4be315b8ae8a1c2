/*
 * Clamps a dragged slider value to valueRange and, when steps is positive, snaps it to the nearest
 * of steps + 2 evenly spaced ticks, both ends included. It calls onValueChange and then
 * onValueChangeFinished only when the result differs exactly from lastValue, and returns whether
 * it did so.
 */
package app.ui.widget

import androidx.compose.ui.util.MathHelpersKt
import kotlin.math.abs

/**
 * 将滑动条的值约束到取值范围内，有刻度时吸附到最近的刻度值
 */
class SnapToStepLambda(
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val steps: Int,
    private val lastValue: Float,
    private val onValueChange: (Float) -> Unit,
    private val onValueChangeFinished: (() -> Unit)?
) : (Float) -> Boolean {
    override fun invoke(draggedFraction: Float): Boolean {
        var minDistance = Float.MAX_VALUE

        //先约束到取值范围之内
        val startValue = draggedFraction.coerceIn(valueRange.start, valueRange.endInclusive)

        //根据steps判断其应该精确吸附到哪一个刻度值（包含两端）
        var targetValue = if (steps > 0){
            var nearestValue = startValue
            repeat(steps + 2){ i: Int ->
                val stepValue = MathHelpersKt.q(valueRange.start, valueRange.endInclusive, i.toFloat() / (steps + 1))
                val distance = (stepValue - startValue)
                // Because the test uses <=, a value exactly between two ticks snaps to the later,
                // higher-index one.
                if (abs(distance) <= minDistance){
                    minDistance = abs(distance)
                    nearestValue = stepValue
                }
            }
            nearestValue
        } else startValue

        if (targetValue != lastValue){
            onValueChange(targetValue)
            onValueChangeFinished?.invoke()
            return true
        }
        return false
    }
}
