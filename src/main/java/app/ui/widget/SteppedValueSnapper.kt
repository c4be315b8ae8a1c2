/*
 * Clamps a value into range and, when steps is positive, snaps it to the nearest of evenly spaced
 * ticks. It reports the result only if it differs from initialValue and returns whether it did.
 */
package app.ui.widget

import androidx.compose.ui.util.lerp
import kotlin.math.abs

class SteppedValueSnapper(val range: ClosedFloatingPointRange<Float>, val steps: Int, val initialValue:Float, val onValueChange: (Float) -> Unit, val onFinished: (() -> Unit)?) :
    (Float) -> Boolean {
    override fun invoke(value: Float): Boolean {
        val coerced = value.coerceIn(range.start, range.endInclusive)
        val newValue =
            if (steps > 0) {
                // Snaps to the closest tick; the starting distance bound is the largest float
                var minDistance = Float.MAX_VALUE
                var closest = coerced
                // The ticks number steps + 2, including both ends. With range 0..10 and steps 4,
                // they are 0, 2, 4, 6, 8 and 10.
                for (i in 0..steps + 1) {
                    val stepPos = lerp(range.start, range.endInclusive, i / (steps + 1.toFloat()))
                    val diff = stepPos - coerced
                    // Because of <=, a later tick wins a tie, so 5 in that range snaps to 6 rather
                    // than 4.
                    if (abs(diff) <= minDistance) {
                        minDistance = abs(diff)
                        closest = stepPos
                    }
                }
                closest
            } else {
                coerced
            }
            // onValueChange and then onFinished run only on a change. A value that snaps back to
            // initialValue triggers neither and returns false.
            val hasChanged = newValue != initialValue
            if (hasChanged) {
                onValueChange(newValue)
                onFinished?.invoke()
            }
        return hasChanged
    }
}
