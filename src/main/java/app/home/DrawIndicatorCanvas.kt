/*
 * Draws laid-out text clipped to a band that runs horizontally from the progress value to that
 * value plus 14 dp in pixels, and vertically from 0 to the indicatorWidth value. When mirrored,
 * the text is first shifted left by its packed width.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.compose.dpIntToPx
import drawing.DrawingScope
import textlayout.LaidOutText
import textlayout.TextRendering

internal class DrawIndicatorCanvas(
    private val progress: State<Int>,
    private val indicatorWidth: MutableState<Int>,
    private val mirrored: Boolean,
    private val size: LaidOutText
) : (DrawingScope) -> Unit {
    override fun invoke(p1: DrawingScope) {
        val start = progress.value.toFloat()
        // With progress 100 and 14 dp converting to 28 px, the clip spans x from 100 to 128.
        val end = progress.value.toFloat() + dpIntToPx(14)
        val top = indicatorWidth.value.toFloat()
        val drawContext = p1.drawContext()
        val canvasRef = drawContext.size()
        // The save here is matched by restoreCanvas in the finally block, which runs on every exit
        // path, including when drawing throws.
        drawContext.canvas().save()
        try {
            drawContext.transform.clipRect(start, 0f, end, top, 1)
            val mirrorCanvas = p1.drawContext().canvas()
            // The shift is applied after clipping, so it moves the text but not the clip band.
            if (mirrored) {
                // high 32 bits of the packed size
                mirrorCanvas.translate(-(size.packedSize shr 32).toInt().toFloat(), 0f)
            }
            TextRendering.draw(p1, size)
        } finally {
            restoreCanvas(drawContext, canvasRef)
        }
    }
}
