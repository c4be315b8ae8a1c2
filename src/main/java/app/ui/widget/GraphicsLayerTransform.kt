/*
 * Sets the layer's opacity to 40% of the given value and rotates it 45 degrees.
 */
package app.ui.widget

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class GraphicsLayerTransform(val value: Float) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.alpha = value * 0.4f
        layer.rotationZ = 45.0f
    }
}
