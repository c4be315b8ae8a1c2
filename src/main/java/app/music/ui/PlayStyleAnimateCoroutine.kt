/*
 * Restarts a rotation by animating the given animatable toward 0 through animateProgress in the
 * given scope.
 */
package app.music.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

suspend fun playStyleAnimateCoroutine(animatable: Animatable<Float, AnimationVector1D>, scope: CoroutineScope) {
    animateProgress(animatable, scope, 0f)
}
