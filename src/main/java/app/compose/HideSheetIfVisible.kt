/*
 * Callback that passes its captured sheet state to handleDragRelease only when the enabled flag,
 * fixed at construction, is true and the expanded state currently reads true; otherwise it does
 * nothing.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

class HideSheetIfVisible(
    private val enabled: Boolean,
    private val expanded: MutableState<Boolean>,
    private val expandedFn: () -> Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val sheetHeight: MutableState<Float>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        if (enabled && expanded.value) {
            handleDragRelease(expandedFn, lifecycleOwner, expanded, sheetHeight, onDismiss)
        }
    }
}
