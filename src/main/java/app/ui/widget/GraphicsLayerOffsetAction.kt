/*
 * Sets a graphics layer's horizontal translation to distance times the state's progress, and
 * negates it when reversed is set.
 */
package app.ui.widget

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerOffsetAction(
    private val reversed: Boolean,
    private val distance: Float,
    private val animationState: AudioCropViewState,
) : Function1<GraphicsLayerScope, Unit> {
    override operator fun invoke(graphicsLayer: GraphicsLayerScope) {
        // With distance 100 and progress 0.5, this gives 50, or -50 when reversed.
        graphicsLayer.translationX = if (reversed) {
            -distance * animationState.progress
        } else {
            distance * animationState.progress
        }
    }
}
