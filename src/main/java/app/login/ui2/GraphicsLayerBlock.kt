package app.login.ui2

import androidx.compose.ui.graphics.GraphicsLayerScope

import app.compose.dpToPx

/**
 * Passes 4 dp in pixels to d and its negative to l.
 */
val GraphicsLayerBlock: (GraphicsLayerScope) -> Unit = {
    it.d(dpToPx(4).toFloat())
    it.l(-dpToPx(4).toFloat())
}
