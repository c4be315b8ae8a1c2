/*
 * Handles a captured share bitmap once a target has been picked. It writes the bitmap as a PNG to
 * the app cache, then either shares that file to the chosen app or copies it into the public
 * Pictures folder, logging analytics in both cases. Afterwards it recycles any bitmap, clears the
 * capture flags and drops the pending target.
 */
package app.share

import com.raldanor.musicplayer.R
import android.graphics.Bitmap
import android.os.Environment
import app.storage2.MediaType
import app.storage2.MediaSaver
import app.util.AnalyticsEvents
import app.util.toast
import app.compose.getLocalizedString
import app.compose.saveBitmapAsPng
import app.context.AppContext
import java.io.File

class SaveBitmapAction(
    private val owner: ShareViewModel,
    private val bitmap: Bitmap?,
) {
    suspend operator fun invoke() {
        val target = owner.pendingTarget
        // If the capture produced nothing or no target was picked, nothing is written or shared,
        // but the cleanup below still runs.
        if (bitmap != null && target != null) {
            runCatching {
                val cacheDir = File(AppContext.getAppContext().cacheDir, "share")
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                // The name comes from the share text's hash, so the same text overwrites one cache
                // file. The hash may be negative, giving a name such as share_-42.png.
                val file = File(cacheDir, "share_${owner.shareText.hashCode()}.png")
                saveBitmapAsPng(file, bitmap!!)
                // The pseudo-target with package name save_image means the image is kept rather
                // than sent to another app.
                if (target.pkgName != "save_image") {
                    ShareViewModel.shareIntents.shareFileTo(
                        file.absolutePath,
                        target.pkgName,
                        target.launchClassName,
                    )
                    // The word index is the position of the current share text in wordResIds, or
                    // -1 when it is not listed.
                    AnalyticsEvents.shareAction(
                        "share_suc",
                        owner.currentState().cardInfo.title.toString(),
                        ShareViewModel.wordResIds.indexOf(owner.currentState().shareText).toString(),
                        target.pkgName,
                        "photo",
                    )
                } else {
                    AnalyticsEvents.shareAction(
                        "photo_save",
                        owner.currentState().cardInfo.title.toString(),
                        ShareViewModel.wordResIds.indexOf(owner.currentState().shareText).toString(),
                    )
                    val saved = file.absolutePath
                    val publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
                    // The millisecond timestamp keeps each saved copy distinct in Pictures.
                    val fileName = "${getLocalizedString(R.string.app_name)}_share_${System.currentTimeMillis()}.png"
                    MediaSaver.saveToPublic(MediaType.IMAGE, saved, publicDir, fileName)
                    toast(getLocalizedString(R.string.file_saved_to_picture), true)
                }
            }.onFailure {
                toast(getLocalizedString(R.string.activity_load_error), true)
            }
        }
        // The bitmap is recycled even after a failure, so it must not be drawn or reused after
        // this action.
        bitmap?.recycle()
        // Turning captureBitmap off keeps the capture effects from firing again. Clearing
        // pendingTarget means a later capture needs a fresh choice.
        owner.stateHolder.value = owner.currentState().copy(pageError = false, captureBitmap = false)
        owner.pendingTarget = null
    }
}
