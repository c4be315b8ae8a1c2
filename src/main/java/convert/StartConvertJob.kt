/*
 * Runs one conversion from start to finish: extraction, cover writing, moving the result to
 * videoPath and reporting through the task's callback. A result counts only if the code is 1 and
 * FileChecker finds the file at taskId ready. Without scoped-storage limits the temporary file is
 * renamed onto videoPath; otherwise it is copied into Downloads through MediaStore. The temporary
 * file at taskId is deleted at the end.
 */
package convert

import activity.isScopedStorageRestricted
import app.mediastore.MediaStoreWriter
import app.storage2.MediaType
import app.util5.FileChecker
import app.util5.MimeTypes
import java.io.File

suspend fun startConvertJob(converter: ConvertTask, videoPath: String) {
    val result = converter.getSource()
    val code = result.code
    var success = false
    val valid = code == 1 && FileChecker.isReady(converter.taskId)
    // On failure the callback gets the code with an empty path, the code is reported, and the
    // temporary file is removed.
    if (!valid) {
        converter.callback?.onFinished(code, "", converter.getOutputPath())
        converter.setProgress(code)
        MimeTypes.delete(converter.taskId)
        return
    }
    converter.convert(converter.taskId)
    if (!isScopedStorageRestricted()) {
        try {
            val srcFile = File(converter.taskId)
            if (srcFile.exists()) {
                val dstFile = File(videoPath)
                // The existing destination is deleted before the writability check and the rename.
                if (dstFile.exists()) {
                    dstFile.delete()
                }
                val canAccess = MimeTypes.isWritable(videoPath)
                if (canAccess) {
                    success = srcFile.renameTo(dstFile)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ConvertTask.scanMediaFile(converter, videoPath)
        // -99 reports a conversion that succeeded but could not be moved into place.
        converter.callback?.onFinished(
            if (success) code else -99,
            videoPath,
            converter.getOutputPath(),
        )
    } else {
        val videoFile = File(videoPath)
        val parentDir = videoFile.parentFile ?: return
        // Copied into Downloads under the destination's folder and name; the MediaStore path, if
        // any, becomes the reported and scanned path.
        val savedPath = MediaStoreWriter.copyToDownloads(
            MediaType.DOWNLOADS,
            converter.taskId!!, parentDir.absolutePath, videoFile.name
        )
        if (savedPath != null) {
            success = true
        }
        val finalPath = MediaStoreWriter.toMediaStoreData(savedPath)?.path.orEmpty()
        if (finalPath.isNotEmpty()) {
            ConvertTask.scanMediaFile(converter, finalPath)
        }
        converter.callback?.onFinished(
            if (success) code else -99,
            finalPath,
            converter.getOutputPath()
        )
    }
    MimeTypes.delete(converter.taskId)
}
