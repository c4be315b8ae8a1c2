package uikit

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import app.compose.observeLifecycleEvents

/** Calls the callbacks on the current owner's lifecycle events while composed (app.compose.observeLifecycleEvents). */
@Composable
fun OnLifecycleEvent(
    onStart: () -> Unit = {},
    onStop: () -> Unit = {},
    onPause: () -> Unit = {},
    onResume: () -> Unit = {},
) = observeLifecycleEvents(onStart = onStart, onStop = onStop, onPause = onPause, onResume = onResume)

/**
 * A shimmer: a band [width] wide, painted with the [colors] gradient, sweeps across the box from left to right,
 * timed by [animationSpec] (0 → 1 is one sweep).
 */
@Composable
fun ShimmerBox(modifier: Modifier, colors: List<Color>, width: Dp, animationSpec: InfiniteRepeatableSpec<Float>) {
    val progress = rememberInfiniteTransition(label = "shimmer").animateFloat(0f, 1f, animationSpec, label = "shimmer")
    val band = with(LocalDensity.current) { width.toPx() }
    BoxWithConstraints(modifier) {
        val full = constraints.maxWidth.toFloat()
        val start = -band + (full + band) * progress.value
        Box(
            Modifier.matchParentSize()
                .background(Brush.horizontalGradient(colors, startX = start, endX = start + band))
        )
    }
}
