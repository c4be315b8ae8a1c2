/*
 * Exposes a MutableState<Boolean> as a plain (Boolean) -> Unit callback.
 */
package app.musicplay

import androidx.compose.runtime.MutableState

class BooleanStateSetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { state.value = value }
}
