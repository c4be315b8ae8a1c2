/*
 * Provides an object that can be passed as a graphicsLayer block; it moves drawing down 16dp
 * without changing layout.
 */
package dallezo

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.compose.dpIntToPx

// 将图层向下平移 16dp
object TranslateLayer : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.translationY = dpIntToPx(16).toFloat()
    }
}
