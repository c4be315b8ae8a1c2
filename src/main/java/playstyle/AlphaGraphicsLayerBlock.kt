/*
 * Graphics-layer block that reads alpha from its provider each time it runs and applies it.
 */
package playstyle

import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaGraphicsLayerBlock(
    private val alphaProvider: () -> Float
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = alphaProvider()
    }
}
