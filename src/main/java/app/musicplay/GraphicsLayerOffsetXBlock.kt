/*
 * Graphics-layer lambda that sets translationX to minus offset, so a positive offset shifts
 * content left.
 */
package app.musicplay

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerOffsetXBlock(val offset: Float) :
    (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.translationX = -offset
    }
}
