/*
 * An opening callback that calls onOpen(true) first, then passes onToggled whatever
 * BumpOutScaleAction.cancelMarquee returns for the shared expanded state.
 */
package app.compose

import androidx.compose.runtime.MutableState

class ShowAndNotify(
    val onOpen: (Boolean) -> Unit,
    val onToggled: (Boolean) -> Unit,
    val expandedState: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        onOpen(true)
        val expanded = BumpOutScaleAction.cancelMarquee(expandedState)
        onToggled(expanded)
    }
}
