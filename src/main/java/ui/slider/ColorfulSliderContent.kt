/*
 * Stores every argument of one SliderWithTicks call, including the current value and a composable
 * content lambda, so Compose can rerun that call as a (Composer, Int) lambda. The content lambda
 * is only held and passed on, never called here. Each invocation forwards the same stored values
 * with the composer it receives.
 */
package ui.slider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class ColorfulSliderContent(
    private val enabled: Boolean,
    private val trackWidth: Float,
    private val thumbRadius: Float,
    private val stepSize: Float,
    private val steps: List<Float>,
    private val state: SliderColorProvider,
    private val minValue: Float,
    private val maxValue: Float,
    private val value: Float,
    private val content: @Composable () -> Unit,
    private val isRtl: Boolean,
    private val readOnly: Boolean,
    private val sliderStyle: androidx.compose.foundation.BorderStroke,
    private val modifier: Modifier,
    private val flags: Int,
    private val sizeFlags: Int,
    private val extraFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is ignored; the first flag word gets its lowest bit set before
        // updateChangedFlags, the second goes through updateChangedFlags alone, and the third is
        // forwarded unchanged.
        SliderWithTicks(
            enabled,
            trackWidth,
            thumbRadius,
            stepSize,
            steps,
            state,
            minValue,
            maxValue,
            value,
            content,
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
