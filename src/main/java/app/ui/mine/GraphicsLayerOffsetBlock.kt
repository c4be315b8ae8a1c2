/*
 * Graphics-layer block that moves content horizontally. The offset value minus 12 dp is scaled by
 * a stage derived from the pager state, and reverse flips the sign.
 */
package app.ui.mine

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.compose.dpToPx

private class GraphicsLayerOffsetBlock(
    private val reverse: Boolean,
    private val pagerState: MutableIntState,
    private val offsetFraction: MutableState<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        // Integer division: the stage advances in whole steps of 11
        val stage = ((pagerState.intValue - 1) / 11).toFloat()
        val translation =
            (if (reverse) -1 else 1) * (offsetFraction.value - dpToPx(12f)) * stage
        graphicsLayerScope.translationX = translation
    }
}
