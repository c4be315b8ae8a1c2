/*
 * Moves the layer right by the track width (width minus padding, in dp) times scale, so a scale of
 * 0.5 places it halfway along the track.
 */
package mirivo

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

/**
 * 滑块偏移图层
 */
internal class SliderOffsetLayer(
    private val scale: Float,
    private val sliderState: SliderState,
    private val padding: Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.translationX = with(scope) { (sliderState.width - padding).dp.toPx() } * scale
    }
}
