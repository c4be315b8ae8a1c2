/*
 * Draws a rotary equalizer control: a draggable knob turned to an angle in degrees within a range,
 * and an arc showing how far along that range it is. EqualizerSlider turns a 0 to 100 value into a
 * knob angle. The knob reports back a fraction from 0 to 1, which the slider stores and passes to
 * the arc as its fill. The knob keeps its angle in one shared state, written both by an animation
 * when the input value changes and by drag events, and a spring animation follows that state to
 * rotate the drawing.
 */
package app.ui.widget

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.PointF
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.currentTextStyle as appColors
import app.compose.dpToPx
import kotlin.math.PI
import kotlin.math.atan2

@Composable
fun EqualizerArc(
    fraction: Float,
    strokeWidth: Dp,
    color: Color,
    backgroundColor: Color,
    range: ClosedFloatingPointRange<Float> = -135f..135f
) {
    // Remembered per color and stroke width, so the glow paint is rebuilt only when those change;
    // the glow stroke and its blur radius are both 1.8 times the stroke width.
    val paint = remember(color, strokeWidth) {
        val paint = Paint()

        paint.isDither = true
        paint.flags = paint.flags or Paint.ANTI_ALIAS_FLAG
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = (strokeWidth * 1.8f).dpToPx()
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = color.toArgb()
        paint.maskFilter = BlurMaskFilter((strokeWidth * 1.8f).dpToPx(), BlurMaskFilter.Blur.NORMAL)

        paint
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Sweep in degrees for the current fraction; with the default 270 degree range, a
            // fraction of 0.5 gives a 135 degree sweep.
            val scale = (range.endInclusive - range.start) * fraction
            // Centers a square of the smaller side, so the arc stays circular on a non-square
            // canvas.
            val arcOffset = Offset(
                x = (size.width - size.minDimension) / 2,
                y = (size.height - size.minDimension) / 2
            )
            val arcSize = Size(size.minDimension, size.minDimension)

            // The full-range track is drawn first so the glow and progress arc paint over it;
            // subtracting 90 moves zero degrees from three o'clock to twelve o'clock, so -135
            // starts at the lower left.
            drawArc(
                color = backgroundColor,
                startAngle = range.start - 90,
                sweepAngle = range.endInclusive - range.start,
                useCenter = false,
                topLeft = arcOffset,
                size = arcSize,
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
            )

            // blurred glow under the progress arc
            drawContext.canvas.drawArc(
                arcOffset.x,
                arcOffset.y,
                arcOffset.x + size.minDimension,
                arcOffset.y + size.minDimension,
                range.start - 90,
                scale,
                false,
                AndroidPaint(paint)
            )

            // Sharp progress arc drawn over the glow, with the same start and sweep.
            drawArc(
                color = color,
                startAngle = range.start - 90,
                sweepAngle = scale,
                useCenter = false,
                topLeft = arcOffset,
                size = arcSize,
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
            )
        }
    }
}

@Composable
fun EqualizerSlider(
    modifier: Modifier = Modifier,
    value: Float = 0f,
    range: ClosedFloatingPointRange<Float> = -135f..135f,
    onValueChange: (angle: Float, stopped: Boolean) -> Unit
) {
    // Holds the fraction from 0 to 1 last reported by the knob, not an angle; it starts at 0, so
    // the arc is empty until the knob first reports.
    val arcAngle = remember { mutableStateOf(0f) }
    Box(modifier = modifier) {
        // Maps value as a percentage onto the range; 50 with the default range gives 270 * 50 /
        // 100 - 135 = 0 degrees, the knob pointing straight up.
        val progress = (range.endInclusive - range.start) * value / 100 + range.start

        EqualizerKnob(
            modifier = Modifier.align(Alignment.Center),
            value = progress,
            range = range,
            onValueChange = { angle, stop ->
                arcAngle.value = angle
                onValueChange(angle, stop)
            }
        )

        EqualizerArc(
            fraction = arcAngle.value,
            strokeWidth = 3.dp,
            color = appColors().primary,
            backgroundColor = appColors().controlBackground
        )
    }
}

@Composable
fun EqualizerKnob(
    modifier: Modifier = Modifier,
    value: Float = -135f,
    range: ClosedFloatingPointRange<Float> = -135f..135f,
    onValueChange: (angle: Float, stopped: Boolean) -> Unit
) {
    // Current knob angle in degrees, shared by the value animation and the drag handler; the drawn
    // rotation follows it through a spring.
    var angleRef = remember { mutableStateOf(range.start) }
    // Set on each drag step and cleared when the spring settles, so the settle callback can tell a
    // finished drag from other changes.
    var dragging by remember { mutableStateOf(false) }

    // Restarts whenever value changes, cancelling any running animation, and clamps the target
    // into the range.
    LaunchedEffect(value) {
        val angle = if (value > range.endInclusive) {
            range.endInclusive
        } else if (value < range.start) {
            range.start
        } else {
            value
        }
        // Animates linearly from the current angle over 200 ms, writing each frame into angleRef
        // and reporting the fraction as not stopped.
        val animatable = Animatable(angleRef.value)
        animatable.animateTo(targetValue = angle, animationSpec = tween(durationMillis = 200, delayMillis = 0, easing = LinearEasing)) {
            angleRef.value = this.value
            val fractional = (angleRef.value - range.start) / (range.endInclusive - range.start)
            onValueChange(fractional, false)
        }
    }

    // The finished listener reports the settled fraction and passes true as stopped only when the
    // movement came from a drag, then clears the flag.
    val angleState = animateFloatAsState(targetValue = angleRef.value, animationSpec = spring(), label = "", finishedListener = { _ ->
        val fractional = (angleRef.value - range.start) / (range.endInclusive - range.start)
        onValueChange(fractional, dragging)

        if (dragging) dragging = false
    })

    val lastPoint = remember { PointF(0f, 0f) }
    val currentPoint = remember { PointF(0f, 0f) }
    val center = remember { PointF(0f, 0f) }

    val itemContainerModifier = modifier
        .padding(12.dp)
        .fillMaxSize()
        .clip(CircleShape)
        .onGloballyPositioned {
            // Only the size of the bounds is used, so the center is in the knob's own coordinates,
            // the same space as the drag positions.
            val bounds = it.boundsInRoot()
            center.x = bounds.size.width / 2f
            center.y = bounds.size.height / 2f
        }
        .pointerInput(Unit) {
            detectDragGestures(
                onDragStart = { offset: Offset ->
                    lastPoint.x = offset.x
                    lastPoint.y = offset.y
                },
                onDrag = { change, _ ->
                    val position = change.position
                    currentPoint.x = position.x
                    currentPoint.y = position.y
                    val startAngle = atan2(lastPoint.y - center.y, lastPoint.x - center.x)
                    var delta = atan2(currentPoint.y - center.y, currentPoint.x - center.x) - startAngle
                    // keep the step within one turn so crossing the 180 degree line does not jump
                    if (delta > PI) {
                        // atan2 returns values between -π and π, so the difference can approach
                        // ±2π; moving from 170 to -170 degrees gives -340, which is wrapped to
                        // +20.
                        delta -= (2 * PI).toFloat()
                    } else if (delta < -PI) {
                        delta += (2 * PI).toFloat()
                    }
                    angleRef.value = angleRef.value + Math.toDegrees(delta.toDouble()).toFloat()
                    angleRef.value = if (angleRef.value > range.endInclusive) {
                        range.endInclusive
                    } else if (angleRef.value < range.start) {
                        range.start
                    } else {
                        angleRef.value
                    }
                    dragging = true
                    val mask = (angleRef.value - range.start) / (range.endInclusive - range.start)
                    onValueChange(mask, false)
                    lastPoint.x = currentPoint.x
                    lastPoint.y = currentPoint.y
                }
            )
        }

    // The spring-smoothed angle drives rotationZ in degrees, clockwise, so 0 keeps the marker at
    // the top; at exactly 0 the graphics layer is left off.
    val rotation = angleState.value
    Box(
        modifier = if (rotation != 0f) itemContainerModifier.graphicsLayer(rotationZ = rotation) else itemContainerModifier
    ) {
        // Circular filled face behind the marker.
        Box(
            modifier = modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(appColors().controlBackground)
        )

        // White marker at top center; it turns with the container, so it points at the current
        // angle.
        Box(
            modifier = Modifier
                .padding(top = 6.dp)
                .size(width = 3.dp, height = 12.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Color.White)
                .align(Alignment.TopCenter)
        )
    }
}
