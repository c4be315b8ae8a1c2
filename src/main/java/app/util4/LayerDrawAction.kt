/*
 * Adapts a layer into a draw callback. When clipping is enabled and the path is ready, it draws
 * the layer clipped to that path; otherwise it draws the layer unclipped.
 */
package app.util4

import app.drawing.DrawingScope
import app.drawstate.DrawStateUtils

class LayerDrawAction(
    @JvmField val layer: LayerContent
) : Function1<DrawingScope, Unit> {
    override fun invoke(drawScope: DrawingScope) {
        val layer = this.layer
        val clip = layer.clipPath
        // Clips to the layer's path while drawing when clipping is enabled.
        if (layer.clipEnabled && layer.pathReady && clip != null) {
            val drawContext = drawScope.getDrawContext()
            val size = drawContext.size()
            drawContext.canvas().save()
            try {
                drawContext.transform.clipPath(clip, 1)
                layer.drawLayer(drawScope)
            } finally {
                // Restoring in finally removes the clip even if drawLayer throws, so later drawing
                // is not clipped.
                DrawStateUtils.restore(drawContext, size)
            }
        } else {
            layer.drawLayer(drawScope)
        }
    }
}
