package app.ui.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import app.compose.dpToPx

// The names the equalizer's knob (EqualizerKnobWidgetKt.kt) and sliders (WinampEqualizerSlidersKt.kt) use.

/** This many dp in pixels. */
fun Dp.dpToPx(): Float = value.dpToPx().toFloat()

typealias SliderColors = androidx.compose.material.SliderColors

/** The band sliders' colours, from the theme's text, hint and background colours. */
object EqualizerSliderColors {
    @Composable
    fun defaultColors(
        text1: Color,
        text2: Color,
        textHint: Color,
        tabGradient: Brush?,
        bg: Color,
        itemBg: Color,
        divider: Color,
    ): SliderColors = SliderDefaults.colors(
        thumbColor = text1,
        activeTrackColor = text2,
        inactiveTrackColor = itemBg,
        disabledThumbColor = textHint,
        disabledActiveTrackColor = textHint,
        disabledInactiveTrackColor = bg,
        activeTickColor = divider,
        inactiveTickColor = divider,
    )
}

/** A band slider: Material's slider in [colors]; the track and thumb keep Material's sizes. */
@Composable
fun Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    enabled: Boolean,
    modifier: Modifier,
    colors: SliderColors,
    trackHeight: Dp,
    thumbSize: Dp,
) = androidx.compose.material.Slider(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier,
    enabled = enabled,
    valueRange = valueRange,
    onValueChangeFinished = onValueChangeFinished,
    colors = colors,
)

/** A slider track's fill. */
class BrushColor(val brush: Brush) {
    constructor(color: Color) : this(SolidColor(color))
}

/** The track fills of a [BrushSlider]: before the thumb, and after it. */
class SliderTrackColors(val active: BrushColor, val inactive: BrushColor)

@Composable
fun rememberSliderColors(active: BrushColor, inactive: BrushColor) = remember(active, inactive) { SliderTrackColors(active, inactive) }

/**
 * A slider with its own [thumb] and a round track [trackHeight] high, filled with the active brush
 * before the thumb and, when [showInactiveTrack], the inactive one after it.
 */
@Composable
fun BrushSlider(
    value: Float,
    onValueChange: (Float, Offset) -> Unit,
    onValueChangeFinished: (() -> Unit)?,
    valueRange: ClosedFloatingPointRange<Float>,
    modifier: Modifier,
    trackHeight: Dp,
    thumbRadius: Dp,
    colors: SliderTrackColors,
    border: BorderStroke?,
    showInactiveTrack: Boolean,
    thumb: @Composable () -> Unit,
) = androidx.compose.material3.Slider(
    value = value,
    onValueChange = { onValueChange(it, Offset.Zero) },
    modifier = modifier,
    onValueChangeFinished = onValueChangeFinished,
    valueRange = valueRange,
    thumb = { thumb() },
    track = { state ->
        val span = state.valueRange.endInclusive - state.valueRange.start
        val fraction = if (span <= 0f) 0f else ((state.value - state.valueRange.start) / span).coerceIn(0f, 1f)
        val shape = RoundedCornerShape(50)
        Box(
            Modifier
                .fillMaxWidth()
                .height(trackHeight)
                .then(if (border != null) Modifier.border(border, shape) else Modifier)
                .then(if (showInactiveTrack) Modifier.background(colors.inactive.brush, shape) else Modifier)
        ) {
            Box(Modifier.fillMaxWidth(fraction).height(trackHeight).background(colors.active.brush, shape))
        }
    },
)
