/*
 * Wraps the arguments of a dismiss animation in a no-argument function object, so each call to
 * invoke passes them unchanged to animDismiss wherever a () -> Unit is expected.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

/**
 * Calls [animDismiss] with the captured arguments.
 */
class AnimDismissAction(
    val isVisible: () -> Boolean,
    val lifecycleOwner: LifecycleOwner,
    val visibleState: MutableState<Boolean>,
    val offsetState: MutableState<Float>,
    val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val lifecycleOwner = lifecycleOwner
        val visibleState = visibleState
        animDismiss(isVisible, lifecycleOwner, visibleState, offsetState, onDismiss)
    }
}
