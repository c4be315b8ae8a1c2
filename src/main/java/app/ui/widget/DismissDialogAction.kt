/*
 * Back-press handler that closes the dialog by clearing isNewUser.
 */
package app.ui.widget

import app.intent2.PlayerUiState

internal data object DismissDialogAction: ()->Unit{
    override fun invoke() {
        PlayerUiState.isNewUser.value = false
    }
}
