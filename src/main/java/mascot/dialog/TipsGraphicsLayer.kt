package mascot.dialog

import androidx.compose.ui.graphics.GraphicsLayerScope

import app.compose.dp2Px

/**
 * The first two values are converted from dp to pixels, while the third is passed unchanged.
 */
internal val TipsGraphicsLayer: GraphicsLayerScope.() -> Unit = {
    l(4.5f.dp2Px())
    d(2.dp2Px())
    j(90.0f)
}
