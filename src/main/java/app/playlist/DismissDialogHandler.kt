/*
 * Sets the held dialog state to false, whatever Boolean it receives.
 */
package app.playlist

import androidx.compose.runtime.MutableState

class DismissDialogHandler(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) { state.value = false }
}
