/*
 * Moves the layer down by the shared content offset, converted to Float; negative offsets move it
 * up.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.ui.graphics.GraphicsLayerScope
import home.HomeLayoutState

object TranslationYLayerBlock : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphics: GraphicsLayerScope) {
        graphics.translationY = HomeLayoutState.contentOffsetY.value.toFloat()
    }
}
