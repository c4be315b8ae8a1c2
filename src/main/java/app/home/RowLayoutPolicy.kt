/*
 * Measures each child with the incoming constraints and places them left to right at y 0, each
 * after the previous one's width; the layout's own size comes from the text layout result, not
 * from the children.
 */
package app.home

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Ref
import androidx.compose.ui.text.TextLayoutResult

class RowLayoutPolicy(private val state: TextLayoutResult) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeables = measurables.map { it.measure(constraints) }
        val xPosition = Ref.IntRef()
        // Packed size: width in the high 32 bits, height in the low 32 bits
        val size = state.c
        // For example, a packed value of (200 shl 32) or 50 gives width 200 and height 50.
        val width = (size shr 32).toInt()
        val height = (size and 0xffffffffL).toInt()
        return this.layout(width, height, emptyMap()) {
            placeables.forEach { placeable ->
                placeable.place(xPosition.element, 0)
                xPosition.element += placeable.width
            }
        }
    }
}
