/*
 * The callback NewVersionDialog gets; it clears the new-version flag in PlayerUiState and in
 * AppPrefs.
 */
package app.home

import app.dallezo.AppPrefs
import app.intent2.PlayerUiState

object ResetPermissionFlags : () -> Unit {
    override fun invoke() {
        val showNewVersionDialog = PlayerUiState.showNewVersionDialog
        showNewVersionDialog.value = false
        AppPrefs.showNewVersionDialog = false
    }
}
