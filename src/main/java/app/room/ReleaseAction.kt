/*
 * Dismisses text input: hides the keyboard when a controller exists, then frees the focus held by
 * handle.
 */
package app.room

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusRequester

class ReleaseAction(
    val vs: SoftwareKeyboardController?,
    val handle: FocusRequester
) : Function0<Unit> {
    override fun invoke() {
        vs?.hide()
        handle.freeFocus()
    }
}
