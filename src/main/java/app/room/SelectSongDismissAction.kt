/*
 * Callable that hides the software keyboard when one is available and releases focus from the
 * given requester.
 */
package app.room

import androidx.compose.ui.platform.SoftwareKeyboardController

class SelectSongDismissAction(
    private val dismissListener: SoftwareKeyboardController?,
    private val hideCallback: androidx.compose.ui.focus.FocusRequester
) : () -> Unit {
    override fun invoke() {
        dismissListener?.hide()
        hideCallback.freeFocus()
    }
}
