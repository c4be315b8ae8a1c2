/*
 * Callback for confirming a style item: a confirmed choice hands the item's key, together with the
 * held launcher, view model and pending-id state, to applyThemeSelection.
 */
package app.ui.mine

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.runtime.MutableState
import app.ui.widget.SingleChoiceItem
import personalise.PersonaliseSettingViewModel

/**
 * Applies the style when the selection is confirmed.
 */
class SelectionConfirmHandler(
    private val isLockScreen: Boolean,
    private val viewModel: PersonaliseSettingViewModel,
    private val pickImageLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val pendingStyleId: MutableState<String>
) : (SingleChoiceItem, Boolean) -> Unit {
    override fun invoke(data: SingleChoiceItem, isConfirmed: Boolean) {
        // A declined choice (false) does nothing.
        if (isConfirmed) {
            // Only the item's key is passed on.
            val styleKey = data.key
            applyThemeSelection(isLockScreen, viewModel, pickImageLauncher, pendingStyleId, styleKey)
        }
    }
}
