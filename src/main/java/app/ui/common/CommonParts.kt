package app.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.rippleClickable
import app.compose.throttleClicksIfEnabled
import kotlinx.coroutines.flow.collectLatest

/** A square gap of [size]: it spaces a Row and a Column alike. */
@Composable
fun Gap(size: Dp) = Spacer(Modifier.size(size))

@Composable
fun Gap(size: Int) = Gap(size.dp)

/** A click with a ripple (bounded, or round of [radius]) that ignores a second tap right after the first. */
fun Modifier.debounceClickable(radius: Dp = Dp.Unspecified, enabled: Boolean = true, onClick: () -> Unit): Modifier =
    throttleClicksIfEnabled().rippleClickable(radius = radius, enabled = enabled, onClick = onClick)

/** A click with a ripple, bounded or round of [radius]. */
fun Modifier.clickWithRipple(radius: Dp = Dp.Unspecified, enabled: Boolean = true, onClick: () -> Unit): Modifier =
    rippleClickable(radius = radius, enabled = enabled, onClick = onClick)

/** Keeps the floating play bar above the system navigation bar. */
fun Modifier.playBarPadding(): Modifier = navigationBarsPadding().padding(bottom = 8.dp)

/** Lets the end of a list scroll clear of the system navigation bar. */
fun Modifier.listNavigationBarPadding(): Modifier = navigationBarsPadding()

/**
 * The angle of a cover that turns while [isRotating] says so (one turn in 20 s) and stops where it is
 * otherwise, as a record on a player.
 */
@Composable
fun rememberRotateAnimation(isRotating: () -> Boolean): State<Float> {
    val angle = remember { Animatable(0f) }
    val rotating = rememberUpdatedState(isRotating)
    LaunchedEffect(Unit) {
        snapshotFlow { rotating.value() }.collectLatest { on ->
            while (on) {
                angle.animateTo(angle.value + 360f, tween(20_000, easing = LinearEasing))
                angle.snapTo(angle.value % 360f)
            }
            angle.stop()
        }
    }
    return angle.asState()
}

/** [index] wrapped into 0 until [size], for lists that loop (e.g. -1 of 5 is 4). */
fun getValidIndex(index: Int, size: Int): Int = if (size <= 0) 0 else Math.floorMod(index, size)
