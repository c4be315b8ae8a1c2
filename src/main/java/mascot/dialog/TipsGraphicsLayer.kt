/*
 * Turns the arrow 90 degrees and shifts it 4.5 dp right and 2 dp down, converted to px.
 */
package mascot.dialog

import androidx.compose.ui.graphics.GraphicsLayerScope

import app.compose.dpToPx as dp2Px

internal val TipsGraphicsLayer: GraphicsLayerScope.() -> Unit = {
    translationX = 4.5f.dp2Px().toFloat()
    translationY = 2f.dp2Px().toFloat()
    rotationZ = 90.0f
}
