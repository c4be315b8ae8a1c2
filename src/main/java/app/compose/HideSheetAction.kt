package app.compose

import androidx.compose.runtime.r1_2
import androidx.lifecycle.u_2

class HideSheetAction(
    private val expandedFn: () -> Boolean,
    private val lifecycleOwner: u_2,
    private val expanded: r1_2<Boolean>,
    private val sheetHeight: r1_2<Float>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    /**
     * Unlike HideSheetIfVisible, calls handleDragRelease with no enabled or expanded check.
     */
    override operator fun invoke() {
        handleDragRelease(expandedFn, lifecycleOwner, expanded, sheetHeight, onDismiss)
    }
}
