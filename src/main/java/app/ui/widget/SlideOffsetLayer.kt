package app.ui.widget

import androidx.compose.runtime.r1_2
import j1.g1_2

class SlideOffsetLayer(
    val reversed: Boolean,
    val distance: Float,
    val progressState: r1_2<Float>
) : Function1<g1_2, Unit> {
    override fun invoke(layer: g1_2) {
        // For example, endValue 30 and distance 100 give -70, and reversed passes 70.
        val offset = endValue(progressState) - distance
        layer.l(if (reversed) -offset else offset)
    }
}
