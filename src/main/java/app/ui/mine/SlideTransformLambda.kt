package app.ui.mine

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.compose.CommonUtilsKt
import kotlin.jvm.functions.Function1

class SlideTransformLambda(
    private val reverse: Boolean,
    private val progressHolder: MutableIntState,
    private val offsetState: MutableState<Float>
) : Function1<GraphicsLayerScope, Unit> {

    /**
     * Called on every layer draw, so the offset follows state changes without recomposition.
     */
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        val baseOffset = offsetState.value - app.compose.dpToPx(12.0f)
        // Integer division: the factor is 0 below 12000, 1 from 12000 to 23999, and so on.
        val currentOffset = (progressHolder.intValue / 12_000) * baseOffset
        // Reversed slides move the same distance in the opposite direction.
        val finalOffset = if (reverse) -currentOffset else currentOffset
        graphicsLayerScope.translationX = finalOffset
    }
}
