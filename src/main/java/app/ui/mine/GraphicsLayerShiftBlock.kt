/*
 * Moves the drawn layer 2 pixels up on the y axis.
 */
package app.ui.mine

import androidx.compose.ui.graphics.GraphicsLayerScope

private val graphicsLayerShiftBlock: (GraphicsLayerScope) -> Unit = { layer ->
    layer.translationY = -2.0f
}
