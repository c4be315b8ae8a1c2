/*
 * Handles a picked profile image. It copies and downsamples the image on the IO dispatcher,
 * uploads it as the user's avatar, and reports the outcome by toast. It then deletes the temporary
 * file. loadingState stays true through the copy and the upload.
 */
package app.login.ui2

import com.raldanor.musicplayer.R
import account.AccountManager
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.compose.getLocalizedString
import app.util.toast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun pickProfilePicture(loadingState: MutableState<Boolean>, context: Context, uri: Uri) {
    loadingState.value = true

    // The same URI always maps to the same file name in filesDir.
    val destination = File(context.filesDir, uri.hashCode().toString() + ".png")

    withContext(Dispatchers.IO) {
        copyPickedImage(uri, destination)
    }

    // The Result from copyPickedImage is ignored, so whether the file exists is the only success
    // signal.
    if (!destination.exists()) {
        toast(getLocalizedString(R.string.error_uploading_new_image), true)
    } else {
        val success = AccountManager.updateUserAvatar(destination.absolutePath)
        if (success) {
            toast(getLocalizedString(R.string.uploaded_new_picture), true)
        } else {
            toast(getLocalizedString(R.string.error_uploading_new_image), true)
        }
    }

    loadingState.value = false

    // The temporary file is removed only after loading has been cleared, whatever the upload
    // result was.
    withContext(Dispatchers.IO) {
        deleteTempImage(destination)
    }
}
