/*
 * Action that sets the given boolean state to true on each call.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

private class SetTrueAction(private val state: MutableState<Boolean>) : (() -> Unit) {
    override fun invoke() {
        state.value = true
    }
}
