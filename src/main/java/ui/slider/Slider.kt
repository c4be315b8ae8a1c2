/*
 * Draws a horizontal slider whose thumb is measured before the slider content is composed. The
 * thumb size then fixes the pixel span minPx..maxPx that the thumb centre can travel. Drag and tap
 * deltas build up in one unclamped offset state. Each change is clamped to that span and
 * interpolated back into valueRange for onValueChange. When a gesture ends, the offset snaps to
 * the nearest tick, and SliderWithTicks and SliderTrack draw the track, ticks and thumb from the
 * resulting fraction.
 */
package ui.slider

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.util.lerp
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

import ui.gestures.SliderDraggableState

/**
 * The thumb slot is composed twice: once by SliderLayout only to read its size, and again inside
 * SliderWithTicks, where it is actually placed.
 */
@Composable
fun Slider(
    modifier: Modifier = Modifier,
    value: Float,
    onValueChange: (Float, Offset) -> Unit,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    trackHeight: Dp = TrackHeight,
    thumbWidth: Dp? = null,
    colors: SliderColors = defaultSliderColors(),
    border: BorderStroke? = null,
    fullWidthTrack: Boolean = true,
    showActiveTrack: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    thumb: @Composable () -> Unit
) {
    // The requiredSizeIn minimum keeps the layout at least two ThumbRadius wide and tall, even
    // when the caller's modifier asks for less.
    SliderLayout(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .requiredSizeIn(minWidth = ThumbRadius * 2, minHeight = ThumbRadius * 2),
        thumb = { thumb() },
        content = { thumbSize, constraints ->
            if (steps < 0) {
                // This runs inside the content lambda, so a negative steps value fails during
                // composition of the slider slot, not at the call site.
                throw IllegalArgumentException("steps should be >= 0")
            }
            val onValueChangeState = rememberUpdatedState(onValueChange)
            val tickFractions = remember(steps) {
                // Remembered per steps, so the tick list is rebuilt only when the step count
                // changes.
                stepsToTickFractions(steps)
            }
            val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
            val widthPx = constraints.maxWidth.toFloat()
            val thumbHeight = thumbSize.height.toFloat()
            val density = LocalDensity.current
            val thumbHalfWidth = if (thumbWidth == null) {
                (thumbSize.width / 2).toFloat()
            } else {
                // An explicit thumbWidth replaces the measured thumb width for all track geometry,
                // though the measured height is still used.
                density.run { thumbWidth.toPx() } / 2
            }
            val halfTrackHeight = density.run { trackHeight.toPx() } / 2
            val minPx = max(thumbHalfWidth, halfTrackHeight)
            val maxPx = widthPx - minPx
            val scope = rememberCoroutineScope()

            // Maps a user value from valueRange onto the track's pixel range
            fun scaleToOffset(userValue: Float): Float {
                // For example, with width 300, thumb width 20 and a 4 px track, minPx is max(10,
                // 2) = 10 and maxPx is 290; a fraction of 0.5 gives 0.5*290 + 0.5*10 = 150.
                val fraction = calculateFraction(valueRange.start, valueRange.endInclusive, userValue)
                return fraction * maxPx + (1 - fraction) * minPx
            }

            val rawOffset = remember { mutableFloatStateOf(scaleToOffset(value)) }
            val pressOffset = remember { mutableFloatStateOf(0f) }
            val draggableState = remember(minPx, maxPx, valueRange) {
                // rawOffset is left unclamped, so after dragging past an end the pointer must come
                // back before the value moves again. For example, with raw 150 and delta +200, raw
                // becomes 350, which is clamped to 290 and reported as valueRange.endInclusive.
                // Any pending pressOffset is added once and then cleared, so it is never applied
                // twice.
                SliderDraggableState { delta ->
                    rawOffset.floatValue = rawOffset.floatValue + delta + pressOffset.floatValue
                    pressOffset.floatValue = 0f
                    val offsetInTrack = rawOffset.floatValue.coerceIn(minPx, maxPx)
                    val trackFraction = calculateFraction(minPx, maxPx, offsetInTrack)
                    // The reported Offset carries the clamped pixel x and the track's vertical
                    // centre, halfTrackHeight.
                    onValueChangeState.value.invoke(
                        lerp(valueRange.start, valueRange.endInclusive, trackFraction),
                        Offset(offsetInTrack, halfTrackHeight)
                    )
                }
            }
            val scaleToOffsetFunction = remember(valueRange, minPx, maxPx) { ::scaleToOffset }
            CorrectValueSideEffect(scaleToOffsetFunction, valueRange, minPx..maxPx, rawOffset, value)

            val coerced = value.coerceIn(valueRange.start, valueRange.endInclusive)
            val fraction = calculateFraction(valueRange.start, valueRange.endInclusive, coerced)
            val gestureEndAction = rememberUpdatedState<(Float) -> Unit> { _ ->
                val current = rawOffset.floatValue
                // Snap to the closest tick, if there are any
                val target = tickFractions
                    .minByOrNull { abs(lerp(minPx, maxPx, it) - current) }
                    ?.let { lerp(minPx, maxPx, it) }
                    ?: current
                // For example, with ticks at 0, 0.5 and 1 over 10..290, the tick positions are 10,
                // 150 and 290; a current offset of 170 snaps to 150 through a drag of -20. If
                // there are no ticks, the target equals current and no snap runs.
                if (current != target) {
                    // The snap goes through the same drag lambda, so onValueChange reports the
                    // snapped value before onValueChangeFinished fires.
                    scope.launch {
                        draggableState.drag { dragBy(target - current) }
                        onValueChangeFinished?.invoke()
                    }
                } else if (!draggableState.isDragging) {
                    // When no snap is needed, finished is reported directly, but only if no drag
                    // is in progress.
                    onValueChangeFinished?.invoke()
                }
            }
            val tapModifier = sliderTapModifier(
                draggableState,
                interactionSource,
                constraints.maxWidth.toFloat(),
                rtl,
                rawOffset,
                gestureEndAction,
                pressOffset,
                enabled
            )
            val dragModifier = Modifier.draggable(
                state = draggableState,
                orientation = Orientation.Horizontal,
                enabled = enabled,
                interactionSource = interactionSource,
                startDragImmediately = draggableState.isDragging,
                onDragStopped = { velocity ->
                    if (enabled) {
                        // The fling velocity is handed on, but gestureEndAction ignores its
                        // argument.
                        gestureEndAction.value.invoke(velocity)
                    }
                },
                reverseDirection = rtl
            )
            SliderWithTicks(
                enabled = enabled,
                valueFraction = fraction,
                minPx = minPx,
                maxPx = maxPx,
                tickFractions = tickFractions,
                colors = colors,
                trackHeight = trackHeight,
                thumbHalfWidth = thumbHalfWidth,
                thumbHeight = thumbHeight,
                thumb = thumb,
                fullWidthTrack = fullWidthTrack,
                showActiveTrack = showActiveTrack,
                border = border,
                modifier = tapModifier.then(dragModifier)
            )
        }
    )
}

@Composable
fun SliderLayout(
    modifier: Modifier = Modifier,
    thumb: @Composable () -> Unit,
    content: @Composable (IntSize, Constraints) -> Unit
) {
    // The thumb and the slider are measured with the same incoming constraints. Only the slider
    // placeable is placed, so the layout's size is the slider's size.
    SubcomposeLayout(modifier = modifier) { constraints ->
        val thumbPlaceable =
            subcompose(SliderWithTicksSlot.Thumb, thumb).map { it.measure(constraints) }.first()
        // first() throws if the thumb slot emits no layout node.
        val thumbSize = IntSize(width = thumbPlaceable.width, height = thumbPlaceable.height)
        val sliderPlaceable = subcompose(SliderWithTicksSlot.Slider) {
            // The thumb's measured size is passed in here so the content can compute minPx and
            // maxPx before it lays anything out.
            content(thumbSize, constraints)
        }.map { it.measure(constraints) }.first()
        return@SubcomposeLayout layout(sliderPlaceable.width, sliderPlaceable.height) {
            // placeRelative mirrors the placement in RTL layouts.
            sliderPlaceable.placeRelative(0, 0)
        }
    }
}

/**
 * Draws the track, an optional border and optional tick points inside a Canvas that spans the
 * slider's full width.
 */
@Composable
fun SliderTrack(
    modifier: Modifier,
    valueFraction: Float,
    tickFractions: List<Float>,
    thumbHalfWidth: Float,
    minPx: Float,
    trackStrokeWidth: Float,
    fullWidthTrack: Boolean,
    colors: SliderColors,
    enabled: Boolean,
    borderBrush: Brush?,
    borderWidth: Float,
    showActiveTrack: Boolean
) {
    // Each brush is read once per composition, so a change in enabled recomposes the track with
    // new brushes.
    val activeTrackBrush = colors.trackBrush(enabled, active = true).value
    val inactiveTrackBrush = colors.trackBrush(enabled, active = false).value
    val inactiveTickBrush = colors.tickBrush(enabled, active = false).value
    val activeTickBrush = colors.tickBrush(enabled, active = true).value
    val radius = trackStrokeWidth / 2
    // A full width track reaches out to the thumb's outer edge
    val trackStart = if (fullWidthTrack) minPx - thumbHalfWidth + radius else minPx

    Canvas(modifier = modifier) {
        val isRtl = layoutDirection == LayoutDirection.Rtl
        val sliderLeft = Offset(trackStart, center.y)
        // The right end mirrors trackStart from the right edge; max keeps it from crossing left of
        // trackStart when the canvas is narrower than 2*trackStart.
        val sliderRight = Offset(max(size.width - trackStart, trackStart), center.y)
        val sliderStart = if (isRtl) sliderRight else sliderLeft
        val sliderEnd = if (isRtl) sliderLeft else sliderRight
        // In RTL the start is the right point, so the value end is measured leftward from the
        // right edge.
        val sliderValueEnd = Offset(
            (sliderEnd.x - sliderStart.x) * valueFraction + sliderStart.x,
            center.y
        )
        // With showActiveTrack set, the inactive brush covers the whole track and the active brush
        // covers only start..value. Without it, the whole track uses the active brush.
        if (showActiveTrack) {
            drawLine(
                brush = inactiveTrackBrush,
                start = sliderStart,
                end = sliderEnd,
                strokeWidth = trackStrokeWidth,
                cap = StrokeCap.Round,
            )
        }
        drawLine(
            brush = activeTrackBrush,
            start = sliderStart,
            end = if (showActiveTrack) sliderValueEnd else sliderEnd,
            strokeWidth = trackStrokeWidth,
            cap = StrokeCap.Round,
        )
        if (borderBrush != null) {
            // The border rectangle grows by radius on each side so that it encloses the round
            // caps, and it is centred vertically on the stroke.
            drawRoundRect(
                brush = borderBrush,
                topLeft = Offset(sliderLeft.x - radius, (size.height - trackStrokeWidth) / 2),
                size = Size(sliderRight.x - sliderLeft.x + trackStrokeWidth, trackStrokeWidth),
                cornerRadius = CornerRadius(radius, radius),
                style = Stroke(width = borderWidth)
            )
        }
        if (showActiveTrack) {
            // Ticks at or before the value fraction take the active tick brush, and ticks beyond
            // it take the inactive one. Ticks are drawn only when showActiveTrack is set.
            tickFractions.groupBy { it > valueFraction }.forEach { (outsideFraction, list) ->
                drawPoints(
                    points = list.map { Offset(lerp(sliderStart, sliderEnd, it).x, center.y) },
                    pointMode = PointMode.Points,
                    brush = if (outsideFraction) inactiveTickBrush else activeTickBrush,
                    strokeWidth = min(radius, thumbHalfWidth / 2),
                    cap = StrokeCap.Round
                )
            }
        }
    }
}

@Composable
fun SliderWithTicks(
    enabled: Boolean,
    valueFraction: Float,
    minPx: Float,
    maxPx: Float,
    tickFractions: List<Float>,
    colors: SliderColors,
    trackHeight: Dp,
    thumbHalfWidth: Float,
    thumbHeight: Float,
    thumb: @Composable () -> Unit,
    fullWidthTrack: Boolean,
    showActiveTrack: Boolean,
    border: BorderStroke? = null,
    modifier: Modifier
) {
    val borderBrush = border?.brush
    val density = LocalDensity.current
    val trackStrokeWidth = density.run { trackHeight.toPx() }
    // The thumb's extent is twice the larger of its half width and its full height, converted back
    // to dp to size the box.
    val thumbDp = density.run { (2 * max(thumbHalfWidth, thumbHeight)).toDp() }
    val borderWidth = if (border != null) density.run { border.width.toPx() } else 0f
    // The box height is at least the largest of the track height, this thumb extent and
    // TrackHeight.
    val minHeight = maxOf(trackHeight, thumbDp)
    Box(
        modifier = modifier.defaultMinSize(minHeight = maxOf(minHeight, TrackHeight)),
        contentAlignment = Alignment.CenterStart
    ) {
        // Thumb center position along the track
        val thumbCenter = lerp(minPx, maxPx, valueFraction)
        // The track fills the box width, so its drawing coordinates share the same origin as minPx
        // and maxPx.
        SliderTrack(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxWidth(),
            valueFraction = valueFraction,
            tickFractions = tickFractions,
            thumbHalfWidth = thumbHalfWidth,
            minPx = minPx,
            trackStrokeWidth = trackStrokeWidth,
            fullWidthTrack = fullWidthTrack,
            colors = colors,
            enabled = enabled,
            borderBrush = borderBrush,
            borderWidth = borderWidth,
            showActiveTrack = showActiveTrack,
        )
        // The lambda offset is read at placement time, so moving the thumb relayouts it without
        // recomposing. Subtracting thumbHalfWidth puts the thumb's centre at thumbCenter, and
        // CenterStart alignment centres it vertically.
        Box(
            modifier = Modifier.offset {
                IntOffset((thumbCenter - thumbHalfWidth).roundToInt(), 0)
            }
        ) {
            thumb()
        }
    }
}
