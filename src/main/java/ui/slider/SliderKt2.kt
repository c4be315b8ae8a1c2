/*
 * Shows a horizontal slider that maps a float from a value range onto a pixel track, lets the user
 * drag or tap to change it, and snaps to evenly spaced ticks when a gesture ends. __Slider works
 * out the track bounds from the thumb radius and track height and keeps the thumb position in
 * pixels in rawOffset. Drags and taps move rawOffset through one draggable state, whose callback
 * turns the pixel position back into a value and reports it with its offset. When a gesture ends,
 * gestureEndAction animates to the nearest tick and then calls onValueChangeFinished.
 * SetDefaults__ColorSlider draws the result through SliderTrack and SliderThumb.
 */
package ui.slider

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * DefaultSpacing is the default thumb radius, and twice it (20dp) is the slider's minimum width
 * and height; MinPadding is the default track height and the lowest minimum height of the drawing
 * box.
 */
val DefaultSpacing: Dp = 10.dp
val MinPadding: Dp = 4.dp
/**
 * Duration of the animation that moves the thumb onto a tick.
 */
val DefaultAnimationSpec = TweenSpec<Float>(durationMillis = 100)

/**
 * onValueChange gets the new value and an Offset whose x is the thumb's clamped pixel position on
 * the track and whose y is half the track height.
 */
@Composable
fun __Slider(
    value: Float,
    onValueChange: (Float, Offset) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    trackHeight: Dp = MinPadding,
    thumbRadius: Dp = DefaultSpacing,
    colors: ColorfulSliderColors = defaultColorfulSliderColors(),
    borderStroke: BorderStroke? = null,
    drawInactiveTrack: Boolean = true,
    coerceThumbInTrack: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    require(steps >= 0) { "steps should be >= 0" }
    // The remembered draggable state and gesture lambdas read these holders, so they always call
    // the latest callbacks without being rebuilt.
    val onValueChangeState = rememberUpdatedState(onValueChange)
    val onValueChangeFinishedState = rememberUpdatedState(onValueChangeFinished)
    // For example, steps 3 gives fractions 0, 0.25, 0.5, 0.75 and 1; steps 0 gives no ticks and so
    // no snapping.
    val tickFractions = remember(steps) { stepsToTickFractions(steps) }

    BoxWithConstraints(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .sizeIn(minWidth = DefaultSpacing * 2, minHeight = DefaultSpacing * 2),
        contentAlignment = Alignment.CenterStart
    ) {
        val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
        val width = constraints.maxWidth.toFloat()

        // Pixel positions where the track starts and ends, leaving room for the thumb
        var trackStart = 0f
        var trackEnd = 0f
        var strokeRadius = 0f
        val density = LocalDensity.current
        val thumbRadiusPx = with(density) { thumbRadius.toPx() }
        strokeRadius = with(density) { trackHeight.toPx() } / 2
        // The inset is whichever is larger of the thumb radius and half the track height. For
        // example, at density 2 a 10dp thumb gives 20px and a 4dp track gives 4px, so trackStart
        // is 20; a 300px width then gives trackEnd 280.
        trackStart = thumbRadiusPx.coerceAtLeast(strokeRadius)
        trackEnd = width - trackStart

        // Blends trackStart and trackEnd by the value's fraction; with the numbers above, a
        // fraction of 0.5 gives 150px.
        fun scaleToOffset(userValue: Float): Float {
            val fraction = calcFraction(valueRange.start, valueRange.endInclusive, userValue)
            return fraction * trackEnd + (1 - fraction) * trackStart
        }

        val scope = rememberCoroutineScope()
        // Seeded once from the first value; later outside changes reach it only through
        // SyncRawOffsetEffect.
        val rawOffset = remember { mutableStateOf(scaleToOffset(value)) }
        // Gap between a press point and the thumb, set by sliderPressModifier and added to the
        // next delta handled below.
        val pressOffset = remember { mutableStateOf(0f) }

        // Rebuilt when the bounds or range change, so the lambda always uses the current values.
        // rawOffset collects deltas without clamping, so after dragging past an end the thumb
        // stays put until the pointer comes back over the track. With a 0..10 range, a fraction of
        // 0.5 reports 5.
        val draggableState = remember(trackStart, trackEnd, valueRange) {
            SliderDraggableState { delta ->
                rawOffset.value = rawOffset.value + delta + pressOffset.value
                // Cleared so a press gap is applied only once.
                pressOffset.value = 0f
                val offsetInTrack = rawOffset.value.coerceIn(trackStart, trackEnd)
                val fraction = calcFraction(trackStart, trackEnd, offsetInTrack)
                val userValue = valueRange.start + (valueRange.endInclusive - valueRange.start) * fraction
                onValueChangeState.value.invoke(userValue, Offset(offsetInTrack, strokeRadius))
            }
        }

        SyncRawOffsetEffect(::scaleToOffset, valueRange, trackStart..trackEnd, rawOffset, value)

        // Runs on first composition and whenever the range changes, reporting the current value
        // with the clamped offset.
        LaunchedEffect(valueRange) {
            val offsetInTrack = rawOffset.value.coerceIn(trackStart, trackEnd)
            onValueChangeState.value.invoke(value, Offset(offsetInTrack, strokeRadius))
        }

        // The value is clamped only for drawing; neither rawOffset nor the callback sees this
        // value.
        val coerced = value.coerceIn(valueRange.start, valueRange.endInclusive)
        val fraction = calcFraction(valueRange.start, valueRange.endInclusive, coerced)

        // Snaps the thumb to the nearest tick when a gesture ends
        val gestureEndAction = rememberUpdatedState<(Float) -> Unit> { velocity ->
            val current = rawOffset.value
            val target = snapToTick(current, trackStart, trackEnd, tickFractions)
            if (current != target) {
                scope.launch {
                    draggableState.drag {
                        var latest = current
                        // latest holds the last value sent, so each dragBy passes only the
                        // increment since the previous frame.
                        Animatable(current).animateTo(target, DefaultAnimationSpec, velocity) {
                            dragBy(this.value - latest)
                            latest = this.value
                        }
                    }
                    onValueChangeFinished?.invoke()
                }
            } else if (!draggableState.isDragging) {
                onValueChangeFinished?.invoke()
            }
        }

        val press = sliderPressModifier(
            draggableState,
            interactionSource,
            constraints.maxWidth.toFloat(),
            isRtl,
            rawOffset,
            gestureEndAction,
            pressOffset,
            enabled
        )
        // startDragImmediately lets a new touch during the snap animation take the thumb at once.
        // reverseDirection flips deltas in RTL, so rawOffset keeps growing towards the track's
        // end, as the press handler's mirrored positions also do.
        val drag = Modifier.draggable(
            state = draggableState,
            orientation = Orientation.Horizontal,
            enabled = enabled,
            interactionSource = interactionSource,
            startDragImmediately = draggableState.isDragging,
            onDragStopped = { velocity -> if (enabled) gestureEndAction.value.invoke(velocity) },
            reverseDirection = isRtl
        )

        // The press handler comes before the draggable in the modifier chain.
        SetDefaults__ColorSlider(
            enabled,
            fraction,
            trackStart,
            trackEnd,
            tickFractions,
            colors,
            trackHeight,
            thumbRadiusPx,
            coerceThumbInTrack,
            drawInactiveTrack,
            borderStroke,
            press.then(drag)
        )
    }
}

/**
 * Same slider with a value-only callback. It passes no interactionSource, so __Slider's own
 * remembered default is used.
 */
@Composable
fun SliderWithFloatCallback(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    trackHeight: Dp = MinPadding,
    thumbRadius: Dp = DefaultSpacing,
    colors: ColorfulSliderColors = defaultColorfulSliderColors(),
    borderStroke: BorderStroke? = null,
    drawInactiveTrack: Boolean = true,
    coerceThumbInTrack: Boolean = false
) {
    __Slider(
        value = value,
        onValueChange = { newValue, _ -> onValueChange(newValue) },
        modifier = modifier,
        enabled = enabled,
        valueRange = valueRange,
        steps = steps,
        onValueChangeFinished = onValueChangeFinished,
        trackHeight = trackHeight,
        thumbRadius = thumbRadius,
        colors = colors,
        borderStroke = borderStroke,
        drawInactiveTrack = drawInactiveTrack,
        coerceThumbInTrack = coerceThumbInTrack
    )
}

// Moves the stored offset to match the value when it changed from outside
@Composable
fun SyncRawOffsetEffect(
    scaleToOffset: (Float) -> Float,
    valueRange: ClosedFloatingPointRange<Float>,
    trackRange: ClosedFloatingPointRange<Float>,
    valueState: MutableState<Float>,
    value: Float
) {
    // Runs after every successful composition. The tolerance is one thousandth of the value
    // range's span (0.001 for 0..1) and is compared against a pixel distance. rawOffset is
    // replaced only while it lies inside the track, so an offset pushed past an end by a drag is
    // left alone.
    SideEffect {
        val error = (valueRange.endInclusive - valueRange.start) / 1000
        val newOffset = scaleToOffset(value)
        if (abs(newOffset - valueState.value) > error) {
            if (valueState.value in trackRange) {
                valueState.value = newOffset
            }
        }
    }
}

@Composable
fun SliderThumb(
    modifier: Modifier,
    offset: Float,
    thumbSize: Dp,
    colors: ColorfulSliderColors,
    enabled: Boolean
) {
    // shadow clips to CircleShape, so the background fills a circle of thumbSize; offset is the
    // thumb's left edge in pixels and is mirrored in RTL.
    val thumbBrush = colors.thumbColor(enabled).value
    Spacer(
        modifier
            .offset { IntOffset(offset.toInt(), 0) }
            .shadow(1.dp, CircleShape)
            .size(thumbSize)
            .then(Modifier.background(thumbBrush))
    )
}

@Composable
fun SliderTrack(
    modifier: Modifier,
    fraction: Float,
    tickFractions: List<Float>,
    thumbRadius: Float,
    trackStart: Float,
    trackStrokeWidth: Float,
    coerceThumbInTrack: Boolean,
    colors: ColorfulSliderColors,
    enabled: Boolean,
    borderBrush: Brush?,
    borderWidth: Float,
    drawInactiveTrack: Boolean
) {
    val activeTrack = colors.trackColor(enabled, true).value
    val inactiveTrack = colors.trackColor(enabled, false).value
    val inactiveTick = colors.tickColor(enabled, false).value
    val activeTick = colors.tickColor(enabled, true).value
    val radius = trackStrokeWidth / 2
    // With coerceThumbInTrack the line starts early so its round cap reaches the thumb's outer
    // edge: trackStart 20, thumbRadius 20 and radius 4 give a start of 4, and the cap reaches 0.
    val start = if (coerceThumbInTrack) trackStart - thumbRadius + radius else trackStart

    Canvas(modifier) {
        val isRtl = layoutDirection == LayoutDirection.Rtl
        val sliderLeft = Offset(start, center.y)
        // coerceAtLeast stops the right end from crossing the left end when the canvas is narrower
        // than twice the inset.
        val sliderRight = Offset((size.width - start).coerceAtLeast(start), center.y)
        // In RTL the ends swap, so the fraction is measured from the right.
        val sliderStart = if (isRtl) sliderRight else sliderLeft
        val sliderEnd = if (isRtl) sliderLeft else sliderRight
        val sliderValue = Offset(
            (sliderEnd.x - sliderStart.x) * fraction + sliderStart.x,
            center.y
        )

        // The active segment is drawn over the inactive line; when the inactive line is not drawn,
        // the active colour spans the whole track.
        if (drawInactiveTrack) {
            drawLine(inactiveTrack, sliderStart, sliderEnd, trackStrokeWidth, StrokeCap.Round)
        }
        drawLine(
            activeTrack,
            sliderStart,
            if (drawInactiveTrack) sliderValue else sliderEnd,
            trackStrokeWidth,
            StrokeCap.Round
        )

        if (borderBrush != null) {
            // The rectangle surrounds the line including both round caps, so it is a
            // track-stroke-width wider than the span between the line's ends.
            drawRoundRect(
                brush = borderBrush,
                topLeft = Offset(sliderLeft.x - radius, (size.height - trackStrokeWidth) / 2),
                size = Size(sliderRight.x - sliderLeft.x + trackStrokeWidth, trackStrokeWidth),
                cornerRadius = CornerRadius(radius, radius),
                style = Stroke(width = borderWidth)
            )
        }

        if (drawInactiveTrack) {
            // Ticks past the thumb's fraction get the inactive tick brush and the rest the active
            // one. The dot width is half the track height, capped at half the thumb radius.
            for ((outsideFraction, list) in tickFractions.groupBy { it > fraction }) {
                val points = list.map { Offset(lerp(sliderStart, sliderEnd, it).x, center.y) }
                drawPoints(
                    points = points,
                    pointMode = PointMode.Points,
                    brush = if (outsideFraction) inactiveTick else activeTick,
                    strokeWidth = radius.coerceAtMost(thumbRadius / 2),
                    cap = StrokeCap.Round
                )
            }
        }
    }
}

@Composable
fun SetDefaults__ColorSlider(
    enabled: Boolean,
    fraction: Float,
    trackStart: Float,
    trackEnd: Float,
    tickFractions: List<Float>,
    colors: ColorfulSliderColors,
    trackHeight: Dp,
    thumbRadius: Float,
    coerceThumbInTrack: Boolean,
    drawInactiveTrack: Boolean,
    borderStroke: BorderStroke? = null,
    modifier: Modifier
) {
    val borderBrush = borderStroke?.brush
    val density = LocalDensity.current
    val trackStrokeWidth = with(density) { trackHeight.toPx() }
    // The thumb diameter goes back to dp for sizing; the box's minimum height is the largest of
    // track height, thumb size and MinPadding.
    val thumbSize = with(density) { (2 * thumbRadius).toDp() }
    val borderWidth = if (borderStroke != null) with(density) { borderStroke.width.toPx() } else 0f

    Box(modifier.defaultMinSize(minHeight = maxOf(maxOf(trackHeight, thumbSize), MinPadding))) {
        // Uses the same interpolation as scaleToOffset; subtracting the radius below puts the
        // thumb's centre on this point.
        val thumbPosition = (trackEnd - trackStart) * fraction + trackStart
        SliderTrack(
            Modifier.fillMaxSize(),
            fraction,
            tickFractions,
            thumbRadius,
            trackStart,
            trackStrokeWidth,
            coerceThumbInTrack,
            colors,
            enabled,
            borderBrush,
            borderWidth,
            drawInactiveTrack
        )
        SliderThumb(
            Modifier.align(Alignment.CenterStart),
            thumbPosition - thumbRadius,
            thumbSize,
            colors,
            enabled
        )
    }
}

// Lets a tap on the track move the thumb to the pressed position
fun sliderPressModifier(
    draggableState: DraggableState,
    interactionSource: MutableInteractionSource,
    maxPx: Float,
    isRtl: Boolean,
    rawOffset: MutableState<Float>,
    gestureEndAction: State<(Float) -> Unit>,
    pressOffset: MutableState<Float>,
    enabled: Boolean
): Modifier = Modifier.composed {
    // composed is used so a coroutine scope can be remembered; when disabled, the receiver is
    // returned unchanged.
    if (enabled) {
        val scope = rememberCoroutineScope()
        Modifier.pointerInput(draggableState, interactionSource, maxPx, isRtl) {
            // The pointer handler restarts when any key changes. A press records the gap from the
            // thumb, measured from the start edge (mirrored in RTL), and clears it if the press is
            // cancelled. A tap runs a zero drag, so the lambda adds the gap: a thumb at 100 tapped
            // at 180 moves to 180 and reports a value. Then gestureEndAction runs with zero
            // velocity to snap and finish.
            detectTapGestures(
                onPress = { position ->
                    val to = if (isRtl) maxPx - position.x else position.x
                    pressOffset.value = to - rawOffset.value
                    if (!tryAwaitRelease()) {
                        pressOffset.value = 0f
                    }
                },
                onTap = {
                    scope.launch {
                        draggableState.drag(MutatePriority.UserInput) { dragBy(0f) }
                        gestureEndAction.value.invoke(0f)
                    }
                }
            )
        }
    } else {
        this
    }
}

fun snapToTick(offset: Float, start: Float, end: Float, tickFractions: List<Float>): Float {
    // Picks the tick whose pixel position lies nearest the offset; on a tie minByOrNull keeps the
    // first, and an empty list returns the offset unchanged. For start 20, end 280 and ticks 0,
    // 0.5 and 1, the positions are 20, 150 and 280, so 200 snaps to 150.
    val closest = tickFractions.minByOrNull { abs(it * end + (1 - it) * start - offset) }
    return if (closest != null) closest * end + (1 - closest) * start else offset
}

fun stepsToTickFractions(steps: Int): List<Float> {
    return if (steps == 0) {
        emptyList()
    } else {
        // steps + 2 evenly spaced fractions that include both ends; steps 1 gives 0, 0.5 and 1.
        List(steps + 2) { it.toFloat() / (steps + 1) }
    }
}
