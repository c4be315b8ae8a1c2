/*
 * Saves the typed name through AccountManager and toasts success or failure, then hides the
 * keyboard, frees focus and clears both the loading and saving flags.
 */
package app.login.ui2

import com.raldanor.musicplayer.R
import account.AccountManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import app.compose.getLocalizedString
import app.util.toast
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.saveProfile(
    isLoading: MutableState<Boolean>,
    inputState: MutableState<TextFieldValue>,
    dialog: SoftwareKeyboardController?,
    controller: FocusRequester,
    isSaving: MutableState<Boolean>
) {
    // isLoading stays true while updateUserName suspends and is cleared only after the toast is
    // shown.
    isLoading.value = true

    val success = AccountManager
        .updateUserName(inputState.value.text)

    if (success) {
        getLocalizedString(R.string.success_edit_username)
    } else {
        getLocalizedString(R.string.failed_edit_username)
    }.let { toast(it, true) }

    isLoading.value = false
    dialog?.hide()
    controller.freeFocus()
    isSaving.value = false
}
