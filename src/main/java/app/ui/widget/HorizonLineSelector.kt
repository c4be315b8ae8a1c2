/*
 * Draws a horizontal slider as a row of short rounded lines and reports a 0–100 value. Taps and
 * drags move a pixel position kept in local state, and reportProgress turns it into a percentage
 * of the last measured width. Line colours come from the progress argument, not from that local
 * position, so the highlight moves only when the caller passes back a new value.
 */
package app.ui.widget

import android.animation.ArgbEvaluator
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.theme.currentTextStyle as themeColors
import kotlin.math.roundToInt

@Composable
fun HorizonLineSelector(
    modifier: Modifier = Modifier,
    progress: Float,
    itemWidth: Float = 4f,
    itemHeight: Float = 16f,
    spacing: Float = 4f,
    onValueChange: (value: Int) -> Unit,
    onValueChangeFinish: () -> Unit,
) {
    // Sizes arrive in dp and are converted to pixels so they can be compared with the measured
    // width; totalWidth is the step of one line plus its gap.
    val itemWidthPx = with(LocalDensity.current) { itemWidth.dp.toPx() }
    val spacingPx = with(LocalDensity.current) { spacing.dp.toPx() }
    val totalWidth = itemWidthPx + spacingPx
    // After a gesture starts this holds a pixel x offset, not a percentage. It is not clamped, so
    // dragging past an edge keeps growing it while the reported value stays at 0 or 100.
    var progressState by remember {
        mutableStateOf(progress)
    }
    // Stays zero until the measure policy stores the width, so the first composition draws no
    // lines.
    var containerWidth by remember { mutableStateOf(0) }
    fun updateProgress(target: Float) {
        progressState = target
        reportProgress(progressState, containerWidth, onValueChange)
    }

    Layout(
        content = {
            // Lines are tinted along the theme gradient only when the theme defines one
            val colorEvaluator = if (themeColors().primaryGradient != null) ArgbEvaluator() else null
            val lineCount = (containerWidth / totalWidth).toInt()
            repeat(lineCount) {
                val index = it + 1
                val color = if (index == (containerWidth * progress / 100f / totalWidth).toInt()) {
                    if (colorEvaluator != null) {
                        Color(
                            colorEvaluator.evaluate(
                                index.toFloat() / lineCount,
                                themeColors().primaryGradient!!.first.toArgb(),
                                themeColors().primaryGradient!!.second.toArgb()
                            ) as Int
                        )
                    } else {
                        themeColors().primaryColor
                    }
                } else if (containerWidth * progress / 100f >= totalWidth * index) {
                    if (colorEvaluator != null) {
                        Color(
                            colorEvaluator.evaluate(
                                index.toFloat() / lineCount,
                                themeColors().primaryGradient!!.first.toArgb(),
                                themeColors().primaryGradient!!.second.toArgb()
                            ) as Int
                        ).copy(alpha = 0.4f)
                    } else {
                        themeColors().primaryColor.copy(alpha = 0.4f)
                    }
                } else {
                    themeColors().inactiveColor
                }
                Box(
                    Modifier
                        .width(itemWidth.dp)
                        .height(itemHeight.dp)
                        .clip(RoundedCornerShape(itemWidth.dp / 2))
                        .background(color, RoundedCornerShape(itemWidth.dp / 2))
                )
                Spacer(Modifier.width(spacing.dp))
            }
        },
        modifier = modifier
            .pointerInput(Unit) {
                // The value is reported and finished as soon as the press is detected, without
                // waiting for release.
                detectTapGestures(onPress = {
                    updateProgress(it.x)
                    onValueChangeFinish()
                })
            }
            .draggable(rememberDraggableState {
                // Drag deltas add to the start x set in onDragStarted, so each move reports an
                // absolute position.
                updateProgress(progressState + it)
            }, orientation = Orientation.Horizontal, onDragStarted = {
                progressState = it.x
            }, onDragStopped = {
                onValueChangeFinish()
            }).flipWhenRtl(),
        measurePolicy = { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints) }
            containerWidth = constraints.maxWidth
            var xPos = 0
            layout(constraints.maxWidth, itemHeight.dp.toPx().roundToInt()) {
                // Children alternate between line and spacer. Each is measured against the full
                // constraints and placed end to end from x = 0, with the row height fixed to
                // itemHeight.
                placeables.forEach {
                    it.placeRelative(xPos, 0)
                    xPos += it.width
                }
            }
        }
    )
}

/**
 * Clamps to 0–100 and truncates the result, so 150px of 400px reports 37. With a width of zero,
 * any positive position reports 100, so the division is never reached.
 */
fun reportProgress(progressState: Float, containerWidth: Int, onValueChange: (Int) -> Unit) {
    if (progressState <= 0f) {
        onValueChange(0)
    } else {
        if (progressState >= containerWidth) {
            onValueChange(100)
        } else {
            onValueChange((progressState / containerWidth * 100).toInt())
        }
    }
}
