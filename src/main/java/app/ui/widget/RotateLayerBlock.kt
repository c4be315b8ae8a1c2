/*
 * Graphics-layer block that passes scaleFactor times 0.4 to v and a fixed 45 to j.
 */
package app.ui.widget

import androidx.compose.ui.graphics.GraphicsLayerScope

class RotateLayerBlock(val scaleFactor: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.v(scaleFactor * 0.4f)
        graphicsLayer.j(45f)
    }

}
