/*
 * Passes the offset state's startValue to the graphics layer scope's l, negated when flipped is
 * true, so one state serves both directions.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState

class OffsetGraphicsLayer(private val offsetState: MutableState<Float>, private val flipped: Boolean) :
    (androidx.compose.ui.graphics.GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: androidx.compose.ui.graphics.GraphicsLayerScope) {
        graphicsLayerScope.l(if (flipped) -offsetState.startValue() else offsetState.startValue())
    }
}
