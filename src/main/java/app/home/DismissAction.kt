/*
 * Two no-argument callbacks: one clears focus and hides the soft keyboard, the other leaves edit
 * mode and logs a cancel event.
 */
package app.home

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.util.AnalyticsEvents
import app.intent2.PlayerUiState

private class KeyboardDismissAction(
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController?
) : () -> Unit {
    override fun invoke() {
        // Passing false clears focus without forcing it.
        focusManager.clearFocus(false)
        keyboardController?.hide()
    }
}

object DismissAction: () -> Unit {
    override fun invoke() {
        PlayerUiState.isEdit.value = false
        AnalyticsEvents.logEvent2("update_alert", "act" to "cancel")
    }
}
