/*
 * After a one-second pause, moves focus to the given requester and shows the keyboard when a
 * controller exists.
 */
package app.login.ui2

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

suspend fun delayedDismiss(state: FocusRequester, dialog: SoftwareKeyboardController?) {
    delay(1000L)
    state.requestFocus()
    dialog?.show()
}
