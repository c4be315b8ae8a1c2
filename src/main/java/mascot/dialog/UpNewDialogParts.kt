package mascot.dialog

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import app.config3.RamBlockConfig
import app.intent2.PlayerUiState
import kotlin.math.tan

// Pieces the pet's upgrade dialog (MascotUpNewDialogKt) and its two labels (FadeInContent,
// FadeInContentSecond) call and that the project had nowhere under these names.

/** The pet's low-memory gate: the same one the pet's entrance uses (MascotConfig.shouldShow). */
internal fun RamBlockConfig.isBlocked(): Boolean = isVideoStyleBlocked()

/** The upgrade dialog's flag lives in PlayerUiState.upgrade. */
internal fun PlayerUiState.setShowMascotUpNewDialog(show: Boolean) = setUpgrade(show)

/** Whether the home page is still loading; the dialog waits while it is. Nothing sets it yet. */
internal val homeLoading = mutableStateOf(false)
internal val PlayerUiState.isLoading: State<Boolean> get() = homeLoading

/**
 * A band of [colors], [width] dp wide and tilted by [angle] degrees, swept across the box again and
 * again as [animationSpec] says (the card's shine once its entrance has played).
 */
@Composable
internal fun ShimmerEffect(
    modifier: Modifier,
    colors: List<Color>,
    width: Int,
    animationSpec: InfiniteRepeatableSpec<Float>,
    angle: Float,
) {
    val bandPx = with(LocalDensity.current) { width.dp.toPx() }
    val progress = rememberInfiniteTransition().animateFloat(0f, 1f, animationSpec, label = "shimmer")
    Box(modifier.drawBehindShimmer(colors, bandPx, angle) { progress.value })
}

private fun Modifier.drawBehindShimmer(colors: List<Color>, bandPx: Float, angle: Float, progress: () -> Float) =
    drawWithCache {
        val slope = tan(Math.toRadians(angle.toDouble())).toFloat()
        onDrawBehind {
            val x = -bandPx + (size.width + bandPx * 2) * progress()
            val brush = Brush.linearGradient(colors, start = Offset(x, 0f), end = Offset(x + bandPx, bandPx * slope))
            drawRect(brush)
        }
    }

/** A label of white [text] on a rounded [brush] ground; [selector] runs on a tap. */
@Composable
internal fun GradientText(
    text: String,
    modifier: Modifier,
    brush: Brush,
    color: Color,
    selector: () -> Unit,
) {
    Box(
        modifier.clip(RoundedCornerShape(20.dp)).background(brush).clickable(onClick = selector),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = color, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}
