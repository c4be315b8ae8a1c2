/*
 * Handles the result of picking an image. A null Uri shows a localized toast and stops; otherwise
 * it runs PickImageResult with the launcher and Uri.
 */
package app.ui.mine

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import app.compose.getLocalizedString
import app.dallezo.LaunchWrapper
import app.util.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ImagePickedHandler(
    private val scope: CoroutineScope,
    private val launcher: LaunchWrapper<Intent, ActivityResult>
) : (Uri?) -> Unit {
    override fun invoke(imageUri: Uri?) {
        if (imageUri == null) {
            toast(getLocalizedString(2131951766), true)
            return
        }
        // invoke returns once the coroutine is launched, without waiting for run to finish.
        scope.launch { PickImageResult(launcher, imageUri).run() }
    }
}
