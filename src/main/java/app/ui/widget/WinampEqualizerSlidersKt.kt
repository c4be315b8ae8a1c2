/*
 * Two composables draw an equalizer band as a horizontal slider turned upright. Each passes the
 * caller's value and callbacks to an underlying slider and keeps no state of its own. Both use the
 * same pair of modifiers: a graphicsLayer that rotates by 270 degrees about the top-left corner,
 * then a layout step that swaps width and height so the parent reserves a tall, narrow slot. The
 * first uses Slider with a caller-set integer range and colors taken from the theme; the second
 * uses BrushSlider with a fixed -15..15 range and an image thumb.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.currentTextStyle
import app.ui.widget.EqualizerSliderColors
import app.ui.widget.BrushSlider

/**
 * With the default bounds the range is 0f..1f; tabGradient is null when the text style has no
 * gradientColors.
 */
@Composable
fun EqualizerBandSlider(
    value: Float,
    minValue: Int = 0,
    maxValue: Int = 1,
    enabled: Boolean,
    thumbSize: Dp = 10.dp,
    trackHeight: Dp = 4.dp,
    trackWidth: Dp = 128.dp,
    colors: SliderColors = EqualizerSliderColors.defaultColors(
        text1 = currentTextStyle().primary,
        text2 = currentTextStyle().primary,
        textHint = currentTextStyle().tertiary,
        tabGradient = currentTextStyle().gradientColors?.let { (first, second) ->
            Brush.linearGradient(0f to first, 1f to second)
        },
        bg = currentTextStyle().surface,
        itemBg = currentTextStyle().tertiary,
        divider = currentTextStyle().surface
    ),
    modifier: Modifier = Modifier,
    onValueChangeFinished: () -> Unit,
    onValueChange: (Float) -> Unit
) {
    Slider(
        value = value,
        onValueChange = onValueChange,
        onValueChangeFinished = onValueChangeFinished,
        valueRange = minValue.toFloat()..maxValue.toFloat(),
        enabled = enabled,
        modifier = modifier
            // Rotate the horizontal slider around its top-left corner so it stands upright
            .graphicsLayer {
                // A positive rotationZ turns clockwise, so 270 degrees is a quarter turn
                // counterclockwise: the slider's left end, the start of the range, ends up at the
                // bottom.
                rotationZ = 270f
                transformOrigin = TransformOrigin(0f, 0f)
            }
            // Measure with swapped constraints and report the swapped size
            .layout { measurable, constraints ->
                val placeable = measurable.measure(
                    Constraints(
                        minWidth = constraints.minHeight,
                        maxWidth = constraints.maxHeight,
                        minHeight = constraints.minWidth,
                        maxHeight = constraints.maxWidth
                    )
                )
                // Tracing the defaults, the slider measures 128dp by 4dp and reports 4dp by 128dp.
                layout(placeable.height, placeable.width) {
                    // Shifting left by the full width makes the quarter turn about the top-left
                    // corner land the content back inside the reported box; without it the slider
                    // would be drawn above its slot.
                    placeable.place(-placeable.width, 0)
                }
            }
            .width(trackWidth)
            .height(trackHeight),
        colors = colors,
        trackHeight = trackHeight,
        thumbSize = thumbSize
    )
}

/**
 * The BoxScope receiver is needed for align(Alignment.Center).
 */
@Composable
fun BoxScope.WinampEqualizerVerticalSlider(
    sliderHeight: Dp = 128.dp,
    trackWidth: Dp = 10.dp,
    trackHeight: Dp = 12.dp,
    thumbSize: Dp = 12.dp,
    value: Float,
    onValueChange: (Float, Offset) -> Unit,
    onValueChangeFinished: (() -> Unit)? = null,
) {
    // The range is fixed at -15f..15f. The track gets transparent brushes, no border and no
    // inactive track, and the thumb slot draws the drawable cropped to thumbSize.
    BrushSlider(
        value = value,
        onValueChange = onValueChange,
        onValueChangeFinished = onValueChangeFinished,
        valueRange = -15f..15f,
        modifier =
            Modifier
                // Rotate the horizontal slider around its top-left corner so it stands upright
                .graphicsLayer {
                    rotationZ = 270f
                    transformOrigin = TransformOrigin(0f, 0f)
                }
                // Measure with swapped constraints and report the swapped size
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(
                        Constraints(
                            minWidth = constraints.minHeight,
                            maxWidth = constraints.maxHeight,
                            minHeight = constraints.minWidth,
                            maxHeight = constraints.maxWidth
                        )
                    )
                    // fillMaxWidth sees the swapped constraints, so the slider's length follows
                    // the Box's height. For a 128dp Box and a trackWidth of 10dp, it measures 128
                    // by 10, reports 10 by 128 and sits at x = -128. The rotation then maps it
                    // onto 0..10 by 0..128, with -15 at the bottom and 15 at the top.
                    layout(placeable.height, placeable.width) {
                        placeable.place(-placeable.width, 0)
                    }
                }
                .fillMaxWidth()
                .height(trackWidth)
                .align(Alignment.Center),
        trackHeight = trackHeight,
        thumbRadius = thumbSize,
        colors = rememberSliderColors(
            BrushColor(Color.Transparent),
            BrushColor(Color.Transparent)
        ),
        border = null,
        showInactiveTrack = false,
        thumb = {
            Image(
                painter = painterResource(com.raldanor.musicplayer.R.drawable.icon_winamp_equalizer_slidebtn),
                contentDescription = null,
                modifier = Modifier.size(thumbSize),
                contentScale = ContentScale.Crop
            )
        },
    )
}
