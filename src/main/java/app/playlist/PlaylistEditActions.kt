package app.playlist

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import ads2.OpenAdHelper

/**
 * Click on the playlist edit page's cover: drops the name field's focus and opens the system image
 * picker. The picker sends the app to the background, so the next return must not show an open ad.
 */
class CoverPickClickLambda(
    private val focusManager: FocusManager,
    private val pickerLauncher: ManagedActivityResultLauncher<String, *>
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus(false)
        OpenAdHelper.skipNextForeground = true
        pickerLauncher.launch("image/*")
    }
}

/** The name field's edits go straight into the name state that Save reads. */
class NameChangeLambda(private val nameState: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        nameState.value = text
    }
}
