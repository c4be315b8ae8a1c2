/*
 * A graphics-layer block that, each time it runs, passes the shared offset state minus the fixed
 * offset to the layer, negated when reverse is true.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class OffsetLayerBlock(
    private val reverse: Boolean,
    private val offset: Float,
    private val offsetState: MutableState<Float>
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        if (reverse) {
            // Example: state 30 and offset 10 pass -20 here, or 20 in the else branch.
            graphicsLayer.l(-(offsetState.value - offset))
        } else {
            graphicsLayer.l((offsetState.value - offset))
        }
    }
}
