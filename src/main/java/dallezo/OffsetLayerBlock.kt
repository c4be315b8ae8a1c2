/*
 * When applied as a graphics layer block, shifts the layer up by 4 dp, converted to pixels.
 */
package dallezo

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.compose.dpIntToPx

class OffsetLayerBlock : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.translationY = -dpIntToPx(4).toFloat()
    }
}
