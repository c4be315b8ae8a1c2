/*
 * Callback that hands the lifecycle owner, expanded state and dismiss handler to
 * hideWithAnimation, but only if the expanded flag captured at construction was true.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

class HideSheetOnDismiss(
    private val expanded: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val expandedState: MutableState<Boolean>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        if (expanded) {
            val dismiss = onDismiss
            hideWithAnimation(lifecycleOwner, expandedState, dismiss)
        }
        return
    }
}
