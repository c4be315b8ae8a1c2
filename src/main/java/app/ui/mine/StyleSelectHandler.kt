/*
 * Style-grid click callback holding six values captured at construction; each click passes them,
 * plus the clicked item, to onThemeApplyClick and does nothing else.
 */
package app.ui.mine

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.runtime.MutableState
import app.ui.widget.SingleChoiceItem
import personalise.PersonaliseSettingViewModel

/**
 * Passes the clicked style on to [onThemeApplyClick].
 */
class StyleSelectHandler(
    private val viewModel: PersonaliseSettingViewModel,
    private val selectedStyleId: MutableState<String>,
    private val showConfirm: MutableState<Boolean>,
    private val isLockScreen: Boolean,
    private val pickImageLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val pendingStyleId: MutableState<String>
) : (SingleChoiceItem) -> Unit {
    override fun invoke(style: SingleChoiceItem) {
        // Unlike SelectionConfirmHandler, this passes the whole item rather than just its key,
        // along with the selected-id and showConfirm states.
        onThemeApplyClick(viewModel, selectedStyleId, showConfirm, isLockScreen, pickImageLauncher, pendingStyleId, style)
    }
}
