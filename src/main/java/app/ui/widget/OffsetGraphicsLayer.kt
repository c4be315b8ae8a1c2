package app.ui.widget

import androidx.compose.runtime.MutableState

class OffsetGraphicsLayer(private val offsetState: MutableState<Float>, private val flipped: Boolean) :
    (j1.g1_2) -> Unit {
    override fun invoke(graphicsLayerScope: j1.g1_2) {
        // Flipping negates the offset, so 12 becomes -12.
        graphicsLayerScope.l(if (flipped) -offsetState.startValue() else offsetState.startValue())
    }
}
