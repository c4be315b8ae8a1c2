/*
 * Copies the image at imageUri into the pick-image file on the IO dispatcher. It then launches a
 * crop intent from that file into the crop file and sets OpenAdHelper.skipNextForeground. Any
 * exception shows a localized toast, while null files end the block quietly.
 */
package app.ui.mine

import ads2.OpenAdHelper
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import app.compose.getLocalizedString
import app.context.AppContext
import app.intent2.getFileUri
import androidx.activity.result.ActivityResultLauncher
import app.theme.getCropImageFile
import app.theme.getPickImageFile
import app.util.SystemUtils.createCropIntent
import app.util.toast
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThemeImagePickCoroutine(
    private val launcher: ActivityResultLauncher<Intent>,
    private val imageUri: Uri
) {
    suspend fun run() {
        val result = runCatching {
            val cropFile = getCropImageFile()
            val inputFile = getPickImageFile()
            if (cropFile == null || inputFile == null) return@runCatching
            // Copy the picked image into a local file before cropping it
            withContext(Dispatchers.IO) {
                val input = AppContext.getAppContext().contentResolver.openInputStream(imageUri)
                // If openInputStream returns null, the copy is skipped but the crop intent still
                // launches.
                input?.use { stream ->
                    val fos = FileOutputStream(inputFile)
                    fos.use { out ->
                        val buf = ByteArray(8192)
                        var n: Int
                        // Reads 8192-byte chunks until read returns -1. Writing only n bytes keeps
                        // a short last chunk exact.
                        while (stream.read(buf).also { n = it } != -1) out.write(buf, 0, n)
                    }
                }
            }
            val cropIntent = createCropIntent(inputFile.getFileUri(), cropFile.getFileUri())
            launcher.launch(cropIntent)
            // This is set only after launch returns, so a throwing launch leaves it unchanged and
            // leads to the toast.
            OpenAdHelper.skipNextForeground = true
        }
        if (result.isFailure) toast(getLocalizedString(2131951865), true)
    }
}
