/*
 * Scans a folder for audio or video files, according to the picker's selected type, and hands the
 * matches to the media scanner. A null or empty path reports ("", -1). A missing or unreadable
 * folder reports -1, and a folder with no matching files reports 0. Otherwise
 * ScanCompletedListener reports the success count after the scanner finishes.
 */
package app.hide

import android.media.MediaScannerConnection
import app.context.AppContext
import app.intent2.collectFilePaths
import app.dallezo.MediaFileFilter
import media.MediaFormats
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun scanFolderContents(
    folderPath: String?,
    viewState: ImagePickState,
    onResult: (String, Int) -> Unit,
) {
    if (folderPath == null || folderPath.isEmpty()) {
        onResult("", -1)
        return
    }
    val folder = File(folderPath)
    if (!folder.exists() || !folder.canRead()) {
        onResult(folderPath, -1)
        return
    }
    val files = ArrayList<String>()
    val extensions = if (viewState.isAudioSelected()) MediaFormats.audioExtensions else MediaFormats.videoExtensions
    collectFilePaths(folder, MediaFileFilter(extensions), files, false)
    if (files.isEmpty()) {
        onResult(folderPath, 0)
        return
    }
    // The counters are shared references, so every scanner callback updates the same totals.
    val total = Ref.IntRef()
    total.element = 0
    val success = Ref.IntRef()
    success.element = 0
    val context = AppContext.getAppContext()
    val result = ScanCompletedListener(total, success, files, onResult, folderPath)
    // Returns without waiting; onResult is called later from the scanner callbacks.
    MediaScannerConnection.scanFile(
        context,
        files.toTypedArray(),
        null,
        result
    )
}
