/*
 * Clears the shared title, which hides JoinDalleZoPage's dialogs when invoked.
 */
package app.ui.widget

import app.intent2.PlayerUiState

internal object EmptyCallback : () -> Unit {
    override fun invoke() {
        PlayerUiState.title.value = ""
    }
}
