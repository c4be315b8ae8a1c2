/*
 * Applies an animated float's current value as a graphics layer's alpha each time the layer block
 * runs.
 */
package dallezo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaLayerUpdater(private val alpha: Animatable<Float, AnimationVector1D>) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.alpha = this.alpha.value
    }
}
