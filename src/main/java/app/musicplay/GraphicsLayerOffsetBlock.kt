package app.musicplay

import j1.g1_2

// Passes the negated half of the offset to the graphics layer scope
internal class GraphicsLayerOffsetBlock(private val offset: Float) : (Any?) -> Unit {
    /**
     * A non-g1_2 argument throws ClassCastException; offset 40f passes -20f.
     */
    override fun invoke(graphicsLayer: Any?) {
        (graphicsLayer as g1_2).l(-offset / 2)
    }
}
