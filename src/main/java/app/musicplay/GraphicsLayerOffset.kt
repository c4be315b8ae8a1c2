/*
 * Moves a graphics layer along x by half the offset only while collapsed, so offset 40 gives 20;
 * when expanded the translation is left unchanged.
 */
package app.musicplay

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerOffset(
    private val offset: Float,
    private val expanded: Boolean
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        if (!expanded){
            graphicsLayerScope.translationX = offset / 2
        }
    }
}
