/*
 * Animates progress toward 0.99 over 20 seconds with no start delay. It stops short of 1, the
 * value that ProgressSequence animates to.
 */
package clarify

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun ProgressAnimation(progress: Animatable<Float, AnimationVector1D>) {
    val value = 0.99f
    val animationSpec = tween<Float>(
        durationMillis = 20000,
        delayMillis = 0,
        easing = androidx.compose.animation.core.EasingKt.a,
    )
    progress.animateTo(value, animationSpec)
}
