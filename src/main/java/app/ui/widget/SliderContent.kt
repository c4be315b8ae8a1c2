/*
 * Stores every argument of one SliderModifier call so that call can be replayed against any
 * Composer passed in.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

// Restart block that re-invokes the slider composable with the captured arguments
class SliderContent(
    private val enabled: Boolean,
    private val value: Float,
    private val steps: List<Float>,
    private val colors: StateFactory,
    private val offset: Float,
    private val interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource,
    private val modifier: Modifier,
    private val thumbRadius: Float,
    private val trackHeight: Float,
    private val tickSize: Float,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The Int passed with the Composer is ignored; the stored flags go on instead, with bit 1
        // set and then run through RecomposeScopeImplKt.e.
        SliderComposable.SliderModifier(enabled, value, steps, colors, offset, interactionSource, modifier, thumbRadius, trackHeight, tickSize, p1, androidx.compose.runtime.RecomposeScopeImplKt.e(flags or 1))
    }
}
