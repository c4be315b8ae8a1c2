/*
 * Animates a rotation value toward 360, repeating every 1500 ms at constant speed, and restarts
 * from the starting value each cycle.
 */
package dallezo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

suspend fun HeaderSpinAnimation(rotation: Animatable<Float, AnimationVector1D>) {
    // Because the spec repeats forever, animateTo does not return normally; it stays suspended
    // until the calling coroutine is cancelled.
    rotation.animateTo(360F, infiniteRepeatable(tween(1500, easing = LinearEasing), RepeatMode.Restart))
}
