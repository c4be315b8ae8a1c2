/*
 * Slides a graphics layer horizontally as the view model's rotation advances, mapping one full
 * turn onto total plus gap pixels. One branch applies before gap plus startOffset and another
 * after, in either direction.
 */
package playstyle

import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.jvm.internal.Lambda
import app.musicplay.MusicPlayViewModel

class PageOffsetLayer(
    val state: MusicPlayViewModel,
    val total: Int,
    val gap: Int,
    val reversed: Boolean,
    val startOffset: Int,
) : Lambda<Unit>(1), (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) = layer.run {
        val pos =
            state.getRotation().toFloat() / 360f * (total + gap)
        // With total 1000, gap 200, startOffset 0, not reversed, and rotation 180, pos is 600, so
        // the result is 1000 minus 400, which is 600.
        translationX =
            if (reversed)
                if (pos < gap + startOffset) (-total + gap + startOffset).toFloat() - pos else (gap + (gap + startOffset)).toFloat() - pos
            else if (pos < gap + startOffset) -pos + startOffset.toFloat() else total.toFloat() - (pos - (gap + startOffset))
    }
}
