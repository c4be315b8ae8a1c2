/*
 * Draws laid-out text, shifting it left by its packed width when mirrored, with no clip and
 * without saving or restoring canvas state around the translation.
 */
package app.home

import drawing.DrawingScope
import textlayout.LaidOutText
import textlayout.TextRendering

internal class DrawOffsetCanvas(
    private val mirrored: Boolean,
    private val size: LaidOutText
) : (DrawingScope) -> Unit {
    override fun invoke(p1: DrawingScope) {
        val canvas = p1.drawContext().canvas()
        if (mirrored) {
            // high 32 bits of the packed size
            canvas.translate(-(size.packedSize shr 32).toInt().toFloat(), 0f)
        }
        TextRendering.draw(p1, size)
    }
}
