/*
 * Used as an animation frame callback: each time the Animatable advances, its current value is
 * written into the wrapped Compose state.
 */
package app.ui.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

class AnimatedValueSetter(val setter: MutableState<Float>) : (Animatable<Float, AnimationVector1D>) -> Unit {
    override fun invoke(animatable: Animatable<Float, AnimationVector1D>) {
        setter.value = animatable.value
    }
}
