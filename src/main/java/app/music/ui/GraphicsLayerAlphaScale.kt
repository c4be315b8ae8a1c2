/*
 * Supplies a graphics-layer block that fades and horizontally scales content by the same animated
 * value, pinning the scale origin to one edge or the center.
 */
package app.music.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

internal class GraphicsLayerAlphaScale(private val inAnimation: Int, private val targetState: Boolean, private val alpha: State<Float>) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.alpha = (alpha.value)
        // Alpha doubles as horizontal scale, so at 0.5 the content is half opaque and half width.
        graphicsLayerScope.scaleX = alpha.value
        // When inAnimation is 5, a true target scales about the right edge and a false one about
        // the left; any other value scales about the center.
        graphicsLayerScope.transformOrigin = if(inAnimation == 5) {
            if(targetState){
                TransformOrigin(1f, .5f)
            } else {
                TransformOrigin(0f, .5f)
            }
        } else {
            TransformOrigin(.5f, .5f)
        }
    }
}
