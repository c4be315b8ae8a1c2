/*
 * Adapts a color-and-list callback into one that receives a Brush, built from only the first two
 * colors: horizontal when smooth is set, otherwise vertical.
 */
package app.dallezo

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class GradientStopsCallback(
    private val callback: (Color?, Brush?) -> Unit,
    private val smooth: Boolean
) : (Color?, List<Color?>?) -> Unit {

    override fun invoke(color: Color?, colors: List<Color?>?) {
        if (color != null && colors != null) {
            // With a non-null color but fewer than two colors, callback is not called at all.
            if (colors.size >= 2) {
                val brush = if (smooth) {
                    Brush.horizontalGradient(0f to colors[0]!!, 1f to colors[1]!!)
                } else {
                    Brush.verticalGradient(0f to colors[0]!!, 1f to colors[1]!!)
                }
                callback(color, brush)
            }
        } else {
            // Either input being null clears both values.
            callback(null, null)
        }
    }
}
