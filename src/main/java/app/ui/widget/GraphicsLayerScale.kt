/*
 * Graphics layer block that passes its stored scale to the scope's g call.
 */
package app.ui.widget

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerScale(val scale: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.g(scale)
    }
}
