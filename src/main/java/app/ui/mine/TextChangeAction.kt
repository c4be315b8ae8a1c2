/*
 * Callback that passes valueState's current text to onValueChange when invoked, not when created.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

private class TextChangeAction(
    val valueState: MutableState<String>,
    val onValueChange: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onValueChange(valueState.value)
    }
}
