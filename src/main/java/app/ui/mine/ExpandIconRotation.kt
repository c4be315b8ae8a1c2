/*
 * Graphics-layer block for an expand icon: it passes 0 when the expanded flag in the triple's
 * second element is true, and 270 otherwise.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class ExpandIconRotation(
    private val params: Triple<Int, MutableState<Boolean>, List<Pair<Int, String>>>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        val expandedState = params.second

        graphicsLayer.j(if (expandedState.value) 0f else 270f)
    }
}
