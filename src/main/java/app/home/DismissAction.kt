package app.home

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

private class DismissAction(
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController?
) : () -> Unit {
    override fun invoke() {
        // force is false, so focus is not force-cleared.
        focusManager.clearFocus(false)
        // A null controller skips hiding; focus is still cleared.
        keyboardController?.hide()
    }
}
