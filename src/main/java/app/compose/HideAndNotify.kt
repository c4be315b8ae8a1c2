/*
 * A closing callback that calls onClose(false) first, then passes onToggled the Boolean that
 * BumpOutScaleAction.cancelMarquee returns for the shared expanded state.
 */
package app.compose

import androidx.compose.runtime.MutableState

class HideAndNotify(
    val onClose: (Boolean) -> Unit,
    val onToggled: (Boolean) -> Unit,
    val expandedState: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        onClose(false)
        val expanded = BumpOutScaleAction.cancelMarquee(expandedState)
        onToggled(expanded)
    }
}
