/*
 * Callback that, when given an Animatable whose value equals target, launches animateFloatLoop on
 * the stored animatable in scope, passing initialValue as both final arguments.
 */
package app.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimateToListener(
    val target: Float,
    val scope: CoroutineScope,
    val initialValue: Float,
    val animatable: Animatable<Float, AnimationVector1D>,
    val duration: Int
) : Function1<Animatable<Float, AnimationVector1D>, Unit> {
    override fun invoke(current: Animatable<Float, AnimationVector1D>) {
        // Once the target is reached, start the next round of the loop.
        if (current.value == target) {
            scope.launch {
                animatable.animateFloatLoop(target, duration, scope, initialValue, initialValue)
            }
        }
    }
}
