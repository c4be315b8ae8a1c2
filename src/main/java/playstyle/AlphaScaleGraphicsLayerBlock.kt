/*
 * Graphics-layer block that reads one scale value and applies it to both axes, then sets alpha;
 * both providers are read on every invocation.
 */
package playstyle

import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaScaleGraphicsLayerBlock(
    private val scaleProvider: () -> Float,
    private val alphaProvider: () -> Float
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        val scaleValue = scaleProvider()
        graphicsLayer.scaleX = scaleValue
        graphicsLayer.scaleY = scaleValue
        graphicsLayer.alpha = alphaProvider()
    }
}
