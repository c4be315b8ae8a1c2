/*
 * Stores the new boolean in the state first, then forwards the same value to the callback.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

private class BooleanSetterAction(
    private val state: MutableState<Boolean>,
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
        callback(value)
    }
}
