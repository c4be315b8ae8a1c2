package dallezo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * graphicsLayer block that moves the layer up by a quarter of the offset.
 */
class ScrollOffsetLambda(
    private val offsetState: MutableState<Int>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // The integer division happens before the conversion to Float: an offset of 10 gives
        // translationY -2f, not -2.5f.
        graphicsLayer.translationY = (-offsetState.value / 4).toFloat()
    }
}
