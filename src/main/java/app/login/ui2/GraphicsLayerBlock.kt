package app.login.ui2

import androidx.compose.ui.graphics.GraphicsLayerScope

import app.compose.dpToPx

/**
 * Shifts the camera badge 4 dp (in pixels) right and 4 dp up.
 */
val GraphicsLayerBlock: (GraphicsLayerScope) -> Unit = {
    it.translationX = dpToPx(4).toFloat()
    it.translationY = -dpToPx(4).toFloat()
}
