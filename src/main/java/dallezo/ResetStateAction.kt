/*
 * Handles the dialog result: true runs onConfirm and clears the session, and either value hides
 * the dialog and its loading state.
 */
package dallezo

import androidx.compose.runtime.MutableState
import app.dallezo.DalleZoManager

internal class ResetStateAction(
    private val visibleState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val onConfirm: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            onConfirm()
            // This runs after onConfirm, so that callback still sees the session.
            DalleZoManager.session = null
        }
        visibleState.value = false
        loadingState.value = false
    }
}
