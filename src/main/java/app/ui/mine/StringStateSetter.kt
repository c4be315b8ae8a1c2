/*
 * Callback that writes each received string into the held state.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

class StringStateSetter(private val valueState: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        this.valueState.value = value
    }
}
