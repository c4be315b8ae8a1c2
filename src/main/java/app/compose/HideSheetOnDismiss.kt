package app.compose

import androidx.compose.runtime.r1_2
import androidx.lifecycle.u_2

class HideSheetOnDismiss(
    private val expanded: Boolean,
    private val lifecycleOwner: u_2,
    private val expandedState: r1_2<Boolean>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        // expanded is a value fixed at construction, so later state changes are not seen.
        if (expanded) {
            val dismiss = onDismiss
            hideWithAnimation(lifecycleOwner, expandedState, dismiss)
        }
        return
    }
}
