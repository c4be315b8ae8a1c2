package app.musicplay

import androidx.compose.ui.graphics.GraphicsLayerScope

// Passes the negated half of the offset to the graphics layer scope
internal class GraphicsLayerOffsetBlock(private val offset: Float) : (Any?) -> Unit {
    /**
     * A non-GraphicsLayerScope argument throws ClassCastException; offset 40f passes -20f.
     */
    override fun invoke(graphicsLayer: Any?) {
        (graphicsLayer as GraphicsLayerScope).translationX = -offset / 2
    }
}
