/*
 * Stores in expandedState the negation of what BumpOutScaleAction.cancelMarquee returns for that
 * same state.
 */
package app.compose

import androidx.compose.runtime.MutableState

class ToggleExpandedAction(val expandedState: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        val state = expandedState
        state.value = !BumpOutScaleAction.cancelMarquee(state)
    }
}
