/*
 * Graphics-layer block that shifts content sideways in proportion to an integer progress, mirrored
 * when reverse is true.
 */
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

    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        // The offset is first reduced by 12dp in pixels. If dpToPx(12) returns 36, an offset of
        // 300 with progress 6000 gives 0.5 × 264 = 132, or -132 when reversed.
        val baseOffset = offsetState.value - app.compose.dpToPx(12.0f)
        // Float division: the factor grows linearly with progress, reaching 1 at 12000.
        val currentOffset = (progressHolder.intValue / 12_000f) * baseOffset
        val finalOffset = if (reverse) -currentOffset else currentOffset
        graphicsLayerScope.translationX = finalOffset
    }
}
