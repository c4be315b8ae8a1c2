/*
 * Graphics-layer block applying rotation, scale and translation from a nullable vinyl params
 * state, read on each invocation. Each property is written only when its value differs from the
 * neutral default, 0 for rotation and translation and 1 for scale, so a null state leaves the
 * layer untouched.
 */
package playstyle

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.compose.dpToPx
import com.raldanor.musicplayer.config.VinylStyleUIParams

class VinylGraphicsLayerBlock(
    private val paramsState: MutableState<VinylStyleUIParams?>
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        if ((paramsState.value?.rotationX ?: 0f) != 0f) {
            graphicsLayer.rotationX = paramsState.value?.rotationX ?: 45f
        }
        if ((paramsState.value?.rotationY ?: 0f) != 0f) {
            graphicsLayer.rotationY = paramsState.value?.rotationY ?: 0f
        }
        if ((paramsState.value?.rotationZ ?: 0f) != 0f) {
            graphicsLayer.rotationZ = paramsState.value?.rotationZ ?: 0f
        }
        if ((paramsState.value?.scaleX ?: 1f) != 1f) {
            graphicsLayer.scaleX = paramsState.value?.scaleX ?: 1f
        }
        if ((paramsState.value?.scaleY ?: 1f) != 1f) {
            graphicsLayer.scaleY = paramsState.value?.scaleY ?: 1f
        }
        if ((paramsState.value?.translationX ?: 0f) != 0f) {
            // Translation is a fraction of the cover size: coverSize 82 with translationX 0.5
            // gives 41dp, converted to pixels by dpToPx.
            val baseOffset = (paramsState.value?.coverSize ?: 82f).dpToPx()
            graphicsLayer.translationX = baseOffset * (paramsState.value?.translationX ?: 0f)
        }
        if ((paramsState.value?.translationY ?: 0f) != 0f) {
            val baseOffset = (paramsState.value?.coverSize ?: 82f).dpToPx()
            graphicsLayer.translationY = baseOffset * (paramsState.value?.translationY ?: 0f)
        }
    }
}
