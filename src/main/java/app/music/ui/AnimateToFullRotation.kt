/*
 * Listens for an animatable's end value. When the watched value is exactly 360, it starts
 * playStyleAnimateCoroutine for the stored animatable in the stored scope on the IO dispatcher.
 */
package app.music.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnimateToFullRotation(val animatable: Animatable<Float, AnimationVector1D>, val scope: CoroutineScope) : (Animatable<Float, AnimationVector1D>) -> Unit {

    /**
     * Only an exact 360f match triggers the restart. Any other value, such as 359.9f, does
     * nothing.
     */
    override fun invoke(target: Animatable<Float, AnimationVector1D>) {
        // A full turn restarts the animation from zero
        if (target.value == 360f) {
            scope.launch(Dispatchers.IO) { playStyleAnimateCoroutine(animatable, scope) }
        }
    }
}
