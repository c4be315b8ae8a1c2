package app.compose

import androidx.compose.runtime.r1_2
import androidx.lifecycle.u_2

class HideSheetIfVisible(
    private val enabled: Boolean,
    private val expanded: r1_2<Boolean>,
    private val expandedFn: () -> Boolean,
    private val lifecycleOwner: u_2,
    private val sheetHeight: r1_2<Float>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        // Does nothing unless enabled and the expanded state currently reads true.
        if (enabled && expanded.value) {
            handleDragRelease(expandedFn, lifecycleOwner, expanded, sheetHeight, onDismiss)
        }
    }
}
