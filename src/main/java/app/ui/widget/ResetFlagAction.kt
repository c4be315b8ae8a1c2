/*
 * Each call sets the shared PlayerUiState.isDownloadDone flag back to false.
 */
package app.ui.widget

import app.intent2.PlayerUiState

internal object ResetFlagAction : () -> Unit {
    override fun invoke() {
        PlayerUiState.isDownloadDone.value = false
    }
}
