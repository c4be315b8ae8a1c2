/*
 * Callback that sets the shared sortVisible flag to false, whatever its current value.
 */
package app.playlist

import androidx.compose.runtime.MutableState

class ClearFlagAction(
    private val sortVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        sortVisible.value = false
    }
}
