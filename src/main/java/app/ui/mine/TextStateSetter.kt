/*
 * Stores each received string as the held state's value, replacing the previous one.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

class TextStateSetter(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}
