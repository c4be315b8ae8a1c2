/*
 * Copies the picked image into the pick file on the IO dispatcher, then launches a crop from that
 * file into the crop file through the launcher. If either file is unavailable it does nothing, and
 * any failure shows a short localized error toast instead of throwing.
 */
package app.ui.mine

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import app.compose.getLocalizedString
import app.intent2.getFileUri
import app.dallezo.LaunchWrapper
import app.theme.getCropImageFile
import app.theme.getPickImageFile
import app.util.SystemUtils
import app.util.toast
import ads2.OpenAdHelper
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun pickImageResult(imagePickLauncher: LaunchWrapper<Intent, ActivityResult>, imageUri: Uri) {
    try {
        val cropImageFile = getCropImageFile()
        val pickImageFile = getPickImageFile()
        if (cropImageFile != null && pickImageFile != null) {
            withContext(Dispatchers.IO) {
                copyUriToFile(imageUri, pickImageFile)
            }
            val cropIntent = SystemUtils.createCropIntent(pickImageFile.getFileUri(), cropImageFile.getFileUri())
            imagePickLauncher.onLaunch(cropIntent)
            // Set only after a successful launch; an exception thrown earlier leaves the flag
            // unchanged.
            OpenAdHelper.skipNextShow = true
        }
    } catch (e: Throwable) {
        toast(getLocalizedString(R.string.something_went_wrong), toastShort = true)
    }
}
