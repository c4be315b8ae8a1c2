/*
 * Composable lambda that renders SliderContent again with the captured mapper, both ranges, the
 * fraction state and the track width.
 */
package app.ui.widget

import androidx.compose.runtime.Composer

class SliderContent3(
    val mapper: (Float) -> Float,
    val startRange: kotlin.ranges.ClosedFloatingPointRange<Float>,
    val endRange: kotlin.ranges.ClosedFloatingPointRange<Float>,
    val fraction: androidx.compose.runtime.MutableState<Float>,
    val trackWidth: Float,
    val changedBits: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The composer's own changed argument is ignored. Instead the captured changedBits, with
        // bit 1 forced on, go through RecomposeScopeImplKt.e before reaching SliderContent.
        SliderContent(
            mapper,
            startRange,
            endRange,
            fraction,
            trackWidth,
            composer,
            androidx.compose.runtime.RecomposeScopeImplKt.e(changedBits or 1)
        )
    }
}
