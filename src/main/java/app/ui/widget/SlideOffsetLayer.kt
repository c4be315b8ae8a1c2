/*
 * Passes endValue(progressState) minus distance to layer.l, negated when reversed. An end value of
 * 30 and a distance of 100 give -70, or 70 when reversed.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

class SlideOffsetLayer(
    val reversed: Boolean,
    val distance: Float,
    val progressState: MutableState<Float>
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        val offset = endValue(progressState) - distance
        layer.l(if (reversed) -offset else offset)
    }
}
