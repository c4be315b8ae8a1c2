/*
 * Moves a graphics layer along x by exactly the given size, with no halving and no expanded check.
 */
package app.musicplay

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerWidth(
    private val size: Float
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.translationX = size
    }
}
