package app.slider

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.widget.BrushSliderColors
import app.ui.widget.brushSliderColors
import app.ui.widget.BrushSlider as TrackSlider

/** One part of a slider's track: a plain [color], or a [brush] (e.g. a gradient) drawn instead of it. */
class SliderTrackColor(val color: Color = Color.Unspecified, val brush: Brush? = null)

object GradientSliderDefaults {
    /** The colours of a slider whose part before the thumb is [activeTrack] and the rest [inactiveTrack]; a white thumb. */
    fun sliderColors(activeTrack: SliderTrackColor, inactiveTrack: SliderTrackColor): BrushSliderColors =
        brushSliderColors(
            activeTrackColor = activeTrack.color,
            thumbColor = Color.White,
            inactiveTrackColor = inactiveTrack.color,
            activeTrackBrush = activeTrack.brush,
            activeTickColor = activeTrack.color,
            inactiveTickColor = inactiveTrack.color,
            disabledColor = Color.Gray,
        )
}

/**
 * The app's track slider (app.ui.widget.BrushSlider) in the form the cool-mode edit sheet calls:
 * [onValueChange] while the finger moves, [onValueChangeFinished] when it is lifted; the thumb is
 * [thumbRadius] round.
 */
@Composable
fun BrushSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    onValueChangeFinished: () -> Unit = {},
    trackHeight: Dp = 4.dp,
    thumbRadius: Dp = 8.dp,
    colors: BrushSliderColors,
) {
    val finished = rememberUpdatedState(onValueChangeFinished)
    TrackSlider(
        value = value,
        onChange = onValueChange,
        modifier = modifier.pointerInput(Unit) {
            awaitEachGesture {
                awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Final)
                do {
                    val event = awaitPointerEvent(PointerEventPass.Final)
                } while (event.changes.any { it.pressed })
                finished.value()
            }
        },
        valueRange = valueRange,
        colors = colors,
        trackHeight = trackHeight,
        height = thumbRadius,
    )
}
