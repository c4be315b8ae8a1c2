/*
 * Slides a graphics layer down and fades it from two state values. The layer moves by the
 * play-frame fraction of the distance from centerIn to the box's maximum height.
 */
package app.ui.widget

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class GraphicsLayerBlock(
    private val boxScope: BoxWithConstraintsScope,
    private val centerIn: Float,
    private val playFrameState: State<Float>,
    private val alphaState: State<Float>
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // For example, maxHeight 1000, centerIn 400 and a frame value of 0.5 give a translationY
        // of 300.
        val bottomOffset = boxScope.constraints.maxHeight - centerIn
        graphicsLayer.translationY = playFrameState.value * bottomOffset
        graphicsLayer.alpha = alphaState.value
    }
}
