/*
 * A graphics layer block that sets the content's rotationZ to 270 degrees.
 */
package app.ui.mine

import androidx.compose.ui.graphics.GraphicsLayerScope

object ArrowRotateBlock : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.rotationZ = 270f
    }
}
