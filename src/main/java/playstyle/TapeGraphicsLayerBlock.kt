/*
 * Sets four fixed values on a GraphicsLayerScope, the last being minus 5% of dpIntToPx(82);
 * tiltLayer shares a single instance.
 */
package playstyle

import app.compose.CommonUtilsKt
import app.graphics.GraphicsLayerScope

class TapeGraphicsLayerBlock : (GraphicsLayerScope) -> Unit {

    override fun invoke(scope: GraphicsLayerScope) {
        scope.g(45.0f)
        scope.e(1.3f)
        scope.k(0.95f)
        scope.d(-(app.compose.dpIntToPx(82) * 0.05f))
    }

    companion object {
        val tiltLayer: (GraphicsLayerScope) -> Unit = TapeGraphicsLayerBlock()
    }
}
