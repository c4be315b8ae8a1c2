/*
 * Draws a laid-out ComposeView into a bitmap and writes it as a PNG in the app cache. It then
 * either copies the PNG into the public Pictures directory or shares it to one chosen app. The
 * outcome is reported by a toast and the boolean callback.
 */
package dallezo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import androidx.compose.ui.platform.ComposeView
import app.compose.getLocalizedString
import app.compose.saveBitmapAsPng
import app.context.AppContext
import app.share.ShareAppInfo
import app.share.ShareViewModel
import app.storage2.MediaType
import app.util.toast
import com.raldanor.musicplayer.R
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import app.storage2.MediaSaver

/**
 * The view must already have a size: a zero width or height makes createBitmap throw, and the call
 * then ends in the failure branch.
 */
suspend fun captureAndShare(
    composeView: ComposeView,
    shareApp: ShareAppInfo,
    cb: (Boolean) -> Unit
) {
    runCatching {

        // Give the composed content time to settle before drawing it
        delay(800)

        val srcBitmap = Bitmap.createBitmap(
            composeView.width,
            composeView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(srcBitmap)
        composeView.draw(canvas)
        val cacheDir = AppContext.getAppContext().cacheDir
        val shareImageDir = File(cacheDir, "share")
        if (!shareImageDir.exists()) {
            shareImageDir.mkdirs()
        }
        val shareImage = File(shareImageDir, "share_${srcBitmap.hashCode()}.png")
        saveBitmapAsPng(shareImage, srcBitmap)
        // The pkgName "save_image" marks a gallery save rather than a real target app; every other
        // value goes to the share intent.
        if (shareApp.pkgName == "save_image") {
            MediaSaver.save(
                MediaType.IMAGE,
                shareImage.absolutePath,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath,
                "${getLocalizedString(R.string.app_name)}_share_${System.currentTimeMillis()}.png"
            )
        } else ShareViewModel.ShareIntents.shareFileTo(
            shareImage.absolutePath,
            shareApp.pkgName,
            shareApp.launchClassName
        )
        toast(getLocalizedString(R.string.share_music_successed), true)

        // Reached only when the save or share call returned without throwing.
        cb(true)

    }.onFailure {
        // Any exception above, from drawing, writing the file or handing it on, ends here and
        // reports false; cancellation of the calling coroutine is passed on.
        if (it is CancellationException) throw it
        toast(getLocalizedString(R.string.share_music_failed), true)
        cb(false)

    }
}
