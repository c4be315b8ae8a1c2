/*
 * Writes the shared bitmap to a PNG file in the app cache. It then either sends that file to
 * another app's share target or copies it into the public Pictures folder, depending on the
 * request's package name. On success, the bitmap is recycled and cleared, sharing is switched off
 * and the share is logged. Any exception in these steps shows a failure toast and also switches
 * sharing off.
 */
package app.ui.mine

import android.graphics.Bitmap
import android.os.Environment
import app.compose.getLocalizedString
import app.compose.saveBitmapAsPng
import app.context.AppContext
import app.share.ShareAppInfo
import app.share.ShareViewModel
import app.storage2.MediaSaver
import app.storage2.MediaType
import app.util.AnalyticsEvents
import app.util.toast
import java.io.File
import androidx.compose.runtime.MutableState

private suspend fun ShareImageTask(
    shareRequest: ShareAppInfo,
    sharedBitmapState: MutableState<Bitmap?>,
    sharingState: MutableState<Boolean>
) {
    val savedRequest = shareRequest
    val shareResult = runCatching {
        val base = AppContext.appContext
        val dir = File(base.cacheDir, "share")
        if (!dir.exists()) dir.mkdirs()
        // The file name uses the bitmap's hash, or 0 when there is no bitmap. A null bitmap then
        // makes the next line throw, which leads to the failure branch.
        val tmp = File(dir, "share_${sharedBitmapState.value?.hashCode() ?: 0}.png")
        saveBitmapAsPng(tmp, sharedBitmapState.value!!)
        // A package name of "save_image" marks a request to save to the gallery rather than to
        // share with another app.
        if (savedRequest.pkgName != "save_image") {
            ShareViewModel.ShareIntents.shareFileTo(
                tmp.absolutePath,
                savedRequest.pkgName,
                savedRequest.launchClassName,
            )
        } else {
            val root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES,
            ).absolutePath
            MediaSaver.save(
                MediaType.IMAGE,
                tmp.absolutePath,
                root,
                "${getLocalizedString(R.string.app_name)}_share_" + System.currentTimeMillis() + ".png",
            )
            R.string.save_success.toast(isShort = true)
        }
        // The bitmap is recycled only after the file is written, so it is never released while
        // still in use.
        sharedBitmapState.value?.recycle()
        sharedBitmapState.value = null
        sharingState.setStateValue(false)
        AnalyticsEvents.instance.logShareEvent("share_way", alias = savedRequest.alias)
    }
    // On failure, the bitmap stays in the state and is not recycled.
    if (shareResult.isFailure) {
        R.string.share_failed.toast(isShort = true)
        sharingState.setStateValue(false)
    }
}
