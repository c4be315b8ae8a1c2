/*
 * Builds an IntOffset from two floats, shifted horizontally by their difference.
 */
package ui.slider

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class OffsetFromRange(
    private val start: Float,
    private val end: Float
): (Density) -> IntOffset {
    override fun invoke(p1: Density): IntOffset {
        // Density is ignored; x is start minus end truncated toward zero and y stays 0, so start
        // 3.7 and end 1.2 give x = 2.
        return IntOffset.Companion.Zero.copy(
            x = (start - end).toInt()
        )
    }
}
