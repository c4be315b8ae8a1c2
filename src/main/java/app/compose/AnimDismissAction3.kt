/*
 * Wraps a dismiss request in a no-argument function that, when invoked, passes its five stored
 * values unchanged and in order to BumpOutScaleAction.animDismiss.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

class AnimDismissAction3(
    val shouldDismiss: () -> Boolean,
    val lifecycleOwner: LifecycleOwner,
    val visibleState: MutableState<Boolean>,
    val offsetState: MutableState<Float>,
    val onDismiss: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        BumpOutScaleAction.animDismiss(shouldDismiss, lifecycleOwner, visibleState, offsetState, onDismiss)
    }
}
