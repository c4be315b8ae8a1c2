/*
 * Stores every argument of one SliderContainer call so Compose can rerun that call as a (Composer,
 * Int) lambda. Each invocation forwards the same stored values, in declared order, together with
 * the composer it receives.
 */
package ui.slider

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class ColorfulSliderComposable(
    private val enabled: Boolean,
    private val trackWidth: Float,
    private val thumbRadius: Float,
    private val stepSize: Float,
    private val steps: List<Float>,
    private val state: SliderColorProvider,
    private val minValue: Float,
    private val maxValue: Float,
    private val isRtl: Boolean,
    private val readOnly: Boolean,
    private val sliderStyle: androidx.compose.foundation.BorderStroke,
    private val modifier: Modifier,
    private val flags: Int,
    private val sizeFlags: Int,
    private val extraFlags: Int,
): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is not read: the first flag word gets its lowest bit set and goes
        // through updateChangedFlags, the second goes through updateChangedFlags as it is, and the
        // third is passed on untouched.
        SliderContainer(
            enabled,
            trackWidth,
            thumbRadius,
            stepSize,
            steps,
            state,
            minValue,
            maxValue,
            isRtl,
            readOnly,
            sliderStyle,
            modifier,
            composer,
            updateChangedFlags(flags or 0x1),
            updateChangedFlags(sizeFlags),
            extraFlags
        )
    }
}
