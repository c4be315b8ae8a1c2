/*
 * Finishes the progress display once isClarifying reports true: it animates progress to 1 over 800
 * ms, waits one more second, then calls onFinished.
 */
package clarify

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

suspend fun ProgressSequence(
    isClarifying: () -> Boolean,
    progress: Animatable<Float, AnimationVector1D>,
    onFinished: () -> Unit,
) {
    val clarifying = isClarifying
    val it = clarifying.invoke()
    // If isClarifying reports false, nothing animates and onFinished is not called.
    if (!it) return
    val done = progress
    val value = 1f
    val animationSpec = tween<Float>(
        durationMillis = 800,
    )
    done.animateTo(value, animationSpec)
    val finish = onFinished
    delay(1000L)
    finish.invoke()
}
