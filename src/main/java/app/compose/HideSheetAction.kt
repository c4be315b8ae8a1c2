/*
 * Callback that, on every invocation, passes its captured expandedFn, lifecycle owner, expanded
 * and height states, and dismiss handler to handleDragRelease, with no precondition check of its
 * own.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

class HideSheetAction(
    private val expandedFn: () -> Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val expanded: MutableState<Boolean>,
    private val sheetHeight: MutableState<Float>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        handleDragRelease(expandedFn, lifecycleOwner, expanded, sheetHeight, onDismiss)
    }
}
