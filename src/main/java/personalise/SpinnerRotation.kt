/*
 * Graphics-layer block that copies the current value of rotation into rotationZ, in degrees, on
 * each layer update.
 */
package personalise

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class SpinnerRotation(private val rotation: State<Float>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        val num: Float = rotation.value
        layerScope.rotationZ = num
    }
}
