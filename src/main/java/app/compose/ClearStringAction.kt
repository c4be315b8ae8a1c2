/*
 * Callback that sets the given string state to empty when invoked.
 */
package app.compose

import androidx.compose.runtime.MutableState

class ClearStringAction(val state: MutableState<String>) : () -> Unit {
    override fun invoke() {
        state.value = ""
    }
}
