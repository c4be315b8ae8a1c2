package common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/**
 * A turn angle in degrees for a cover that spins while [running] is true: a full turn each 40 s
 * (as the player styles' discs turn), kept where it is while stopped and resumed from there.
 */
@Composable
fun rememberInfiniteFloatAnim(running: () -> Boolean): State<Float> {
    val angle = remember { Animatable(0f) }
    val isRunning = running()
    LaunchedEffect(isRunning) {
        if (isRunning) {
            angle.animateTo(
                angle.value + 360f,
                infiniteRepeatable(tween(40000, easing = LinearEasing), RepeatMode.Restart)
            )
        } else {
            angle.stop()
        }
    }
    return angle.asState()
}
