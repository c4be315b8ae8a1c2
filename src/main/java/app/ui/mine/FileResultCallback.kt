package app.ui.mine

import androidx.activity.result.ActivityResult
import app.compose.getLocalizedString
import app.theme.getCropImageFile
import app.util.toast

/**
 * Runs the cover update when the cropped image file exists; shows a toast when the result is not OK.
 */
class FileResultCallback(
    private val updateCustomCover: () -> Unit,
) : (ActivityResult) -> Unit {
    
    override fun invoke(result: ActivityResult) {
        val resultCode = result.resultCode
        // -1 is Activity.RESULT_OK. On success the cover updates only if the cropped file exists.
        // A missing file does nothing and shows no toast.
        if (resultCode == -1) {
            val result = getCropImageFile()
            if (result != null) {
                if (result.exists()) {
                    updateCustomCover.invoke()
                }
            }
        } else {
            toast(getLocalizedString(2131951865), true)
        }
    }
}
