/*
 * Writes the captured share bitmap to a JPEG in the app cache, then either hands that file to the
 * chosen share target or copies it into the public Pictures directory, and reports the share. It
 * reads the target, style list and card type from ShareLyricsViewModel. Whatever the outcome, it
 * recycles the bitmap, clears the capture flag and resets shareApp, so the next capture starts
 * fresh.
 */
package app.share

import com.raldanor.musicplayer.R
import android.graphics.Bitmap
import android.os.Environment
import app.compose.getLocalizedString
import app.context.AppContext
import app.storage2.MediaSaver
import app.storage2.MediaType
import app.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class SaveShareImageJob(private val viewModel: ShareLyricsViewModel, private val bitmap: Bitmap?) {

    suspend fun run() {
        val shareTarget = viewModel.shareApp
        // With no target or no bitmap, nothing is written and control goes straight to the cleanup
        // below.
        if (shareTarget == null || bitmap == null) {
            // Nothing to save or share
        } else {
            // runCatching turns any exception from writing, sharing, saving or reporting into one
            // failure toast instead of letting it leave run.
            val saveResult = runCatching {
                val cacheDir = AppContext.getAppContext().cacheDir
                val shareDir = File(cacheDir, "share")
                if (!shareDir.exists()) {
                    shareDir.mkdirs()
                }
                // The millisecond timestamp gives each capture its own cache file.
                val imageFile = File(shareDir, "share_lyrics_${System.currentTimeMillis()}.jpeg")
                withContext(Dispatchers.IO) {
                    // JPEG compression at quality 80 runs on the IO dispatcher, keeping the disk
                    // write off the calling thread.
                    bitmap.compressBitmap(imageFile, Bitmap.CompressFormat.JPEG, 80)
                }
                // "save_image" marks the save-to-gallery entry rather than a real app package.
                if (shareTarget.pkgName != "save_image") {
                    ShareViewModel.ShareIntents.shareFileTo(
                        imageFile.absolutePath,
                        shareTarget.pkgName,
                        shareTarget.launchClassName
                    )
                } else {
                    MediaSaver.save(
                        mediaType = MediaType.IMAGE,
                        srcPath = imageFile.absolutePath,
                        targetDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath,
                        fileName = "${getLocalizedString(com.raldanor.musicplayer.R.string.app_name)}_lyrics_post_${System.currentTimeMillis()}.${Bitmap.CompressFormat.JPEG.name.lowercase()}"
                    )
                    toast(getLocalizedString(com.raldanor.musicplayer.R.string.saved), true)
                }
                val shareTypeParam = shareTarget.alias
                // The reported cover is the reportName of the style whose id matches
                // selectShareType, or null when none matches.
                val generatedCover = viewModel.styles.value.firstOrNull {
                    it.id == viewModel.getState().selectShareType
                }?.reportName
                viewModel.shareLyrics("share_way", viewModel.shareWay, shareTypeParam, generatedCover)
            }
            if (saveResult.isFailure) {
                toast(getLocalizedString(com.raldanor.musicplayer.R.string.failed), true)
            }
        }
        // Recycling happens on every path, so the bitmap cannot be drawn after run returns.
        bitmap?.recycle()
        viewModel.viewState = viewModel.getState().copy(captureBitmap = false)
        viewModel.shareApp = null
    }

}
