/*
 * Sets a graphics layer's Z rotation to 180 degrees while the held expanded state is true, and to
 * 0 otherwise.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

class ArrowRotationLambda(private val expandedState: MutableState<Boolean>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.rotationZ = if (expandedState.value) {
            180f
        } else {
            0f
        }
    }
}
