/*
 * Draws a slider on a Canvas and maps touches to values itself. The value is turned into a 0..1
 * fraction that places both the thumb and the end of the active track. Taps and drags turn the
 * pointer's x back into a value within valueRange and report it through onChange, after calling
 * onStart. The caller owns the value: the thumb moves only once the caller passes the new value
 * back in.
 */
package app.ui.widget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Colours of a [BrushSlider]; the active part of the track is drawn with [activeTrackBrush] when there is one. */
class BrushSliderColors(
    val activeTrackColor: Color,
    val thumbColor: Color,
    val inactiveTrackColor: Color,
    val activeTrackBrush: Brush?,
    val activeTickColor: Color,
    val inactiveTickColor: Color,
    val disabledColor: Color
)

fun brushSliderColors(
    activeTrackColor: Color,
    thumbColor: Color,
    inactiveTrackColor: Color,
    activeTrackBrush: Brush?,
    activeTickColor: Color,
    inactiveTickColor: Color,
    disabledColor: Color
) = BrushSliderColors(activeTrackColor, thumbColor, inactiveTrackColor, activeTrackBrush, activeTickColor, inactiveTickColor, disabledColor)

/**
 * A horizontal slider over [valueRange]: a round track, the part before the thumb drawn with the active
 * colour or brush, and a round thumb. A touch (tap or drag) calls [onStart] and then [onChange] with the
 * value under the finger.
 */
@Composable
fun BrushSlider(
    value: Float,
    onChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    onStart: () -> Unit = {},
    colors: BrushSliderColors,
    trackHeight: Dp = 4.dp,
    height: Dp = 6.dp
) {
    // rememberUpdatedState lets the pointerInput blocks, which restart only when enable or
    // valueRange change, call the latest lambdas rather than the ones captured when they started.
    val onChangeState = rememberUpdatedState(onChange)
    val onStartState = rememberUpdatedState(onStart)
    // The span is zero for a single-point range, and then the fraction is pinned to 0.
    val span = valueRange.endInclusive - valueRange.start
    // The fraction is clamped, so a value outside the range pins the thumb to an end. For example,
    // the range 0..12 with value 3 gives 0.25.
    val fraction = remember(value, valueRange) {
        derivedStateOf { if (span <= 0f) 0f else ((value - valueRange.start) / span).coerceIn(0f, 1f) }
    }
    // This is the inverse of the fraction, with x clamped to the width so drags past the edges
    // give the range's ends. For example, a width of 400 px, x = 100 and the range 0..12000 give
    // 3000. A zero width gives the start.
    fun valueAt(x: Float, width: Int) =
        valueRange.start + span * (if (width <= 0) 0f else (x / width).coerceIn(0f, 1f))
    Box(
        modifier
            .fillMaxWidth()
            .height(height)
            .pointerInput(enable, valueRange) {
                // When disabled, the block attaches no detector. Since enable is a key, the block
                // restarts when it flips.
                if (!enable) return@pointerInput
                // onPress fires on touch down, before a tap is confirmed, so the start of a drag
                // also reports the value here. A drag therefore reaches onStart from both blocks.
                detectTapGestures(onPress = { onStartState.value(); onChangeState.value(valueAt(it.x, size.width)) })
            }
            .pointerInput(enable, valueRange) {
                if (!enable) return@pointerInput
                // The drag delta is ignored, and each move reports the finger's absolute position
                // instead.
                detectDragGestures(onDragStart = { onStartState.value() }) { change, _ ->
                    onChangeState.value(valueAt(change.position.x, size.width))
                }
            }
    ) {
        Canvas(Modifier.fillMaxWidth().height(height)) {
            val y = size.height / 2
            val stroke = trackHeight.toPx()
            // end is the thumb's x in pixels; with a fraction of 0.25 on a 400 px canvas it is
            // 100.
            val end = size.width * fraction.value
            // The inactive track spans the full width and is drawn first, so the active part
            // covers its left side.
            drawLine(colors.inactiveTrackColor, Offset(0f, y), Offset(size.width, y), stroke, StrokeCap.Round)
            val brush = colors.activeTrackBrush
            // A brush takes precedence and is drawn whether or not the slider is enabled. Only the
            // plain colour switches to disabledColor.
            if (brush != null) drawLine(brush, Offset(0f, y), Offset(end, y), stroke, StrokeCap.Round)
            else drawLine(if (enable) colors.activeTrackColor else colors.disabledColor, Offset(0f, y), Offset(end, y), stroke, StrokeCap.Round)
            // The radius equals the canvas height, or the stroke if that is larger. With the
            // defaults (height 6 dp, track 4 dp), the radius is 6 dp, so the thumb reaches past
            // the box vertically.
            drawCircle(if (enable) colors.thumbColor else colors.disabledColor, radius = size.height.coerceAtLeast(stroke) , center = Offset(end, y))
        }
    }
}
