/*
 * Copies a source file into a target directory on the IO dispatcher and reports progress as it
 * goes. Unless the media type is downloads, it then registers the copy with the media store and
 * waits for the media scanner to report the copy's content URI. Null is returned for a missing
 * target directory, a missing source, a failed copy, a downloads target, or an insert that throws
 * IllegalArgumentException. The source is deleted only after a successful copy, so it is already
 * gone if registration later fails.
 */
package app.media.store

import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import activity.copyFile
import activity.logError
import activity.logMessage
import app.context.AppContext
import app.network.MediaUtils
import app.storage2.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Suppress("unused", "CascadeIf", "DuplicatedCode")
class DefaultMediaStoreWriter(
    private val mediaType: MediaType,
) : MediaStoreApi {

    override suspend fun insertMedia(
        sourceFile: String,
        targetDir: String?,
        fileName: String?,
        deleteSource: Boolean,
        onProgress: ((Long, Long) -> Unit)?,
    ): Uri? {
        // A null target directory returns null before any file is touched.
        targetDir ?: return null
        return withContext(Dispatchers.IO) {
            val sourceFile = File(sourceFile)
            if (!sourceFile.exists()) {
                logMessage("DefaultMediaStoreApi -> insert !sourceFile.exists()")
                return@withContext null
            }
            val targetDirFile = File(targetDir)
            targetDirFile.mkdirs()
            // A null fileName falls back to the source's own name, so /a/b.mp4 copied into /x
            // becomes /x/b.mp4.
            val file = File(targetDirFile, fileName ?: sourceFile.name)
            // Any existing file with the same name is removed, so the copy replaces it.
            if (file.exists()) {
                file.delete()
            }

            // The total is read once before copying, so every progress callback receives the bytes
            // written so far together with this fixed total.
            val allBytesCount = sourceFile.length()
            val fileInputStream = sourceFile.inputStream()
            val fileOutputStream = file.outputStream()
            val copyFileResult = withContext(Dispatchers.IO) {
                copyFile(
                    src = fileInputStream,
                    dest = fileOutputStream,
                    maxBuffer = 1024,
                    callbackProgress = { bytesWritten -> onProgress?.invoke(bytesWritten, allBytesCount) }
                )
            }
            // A false copy result returns null and leaves the source in place, because deletion
            // only happens after this check.
            if (!copyFileResult) {
                return@withContext null
            }

            if (deleteSource) {
                sourceFile.delete()
            }

            // Files written to downloads are not registered with the media store
            if (mediaType == MediaType.DOWNLOADS) {
                return@withContext null
            }

            val path = file.absolutePath
            logMessage("DefaultMediaStoreApi -> notifyMediaAdd path = $path")
            // Only the absolute path in the DATA column is supplied to the insert.
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DATA, path)
            }
            val context = AppContext.getAppContext()
            val contentResolver = context.contentResolver
            // The scanner reports back through a callback, and suspendCoroutine turns that
            // callback into a return value. The coroutine resumes with null from the catch block
            // or with the URI given by the scanner, and that URI, not the one returned by insert,
            // becomes the result.
            val uri = suspendCoroutine<Uri?> {
                val uri = try {
                    contentResolver.insert(MediaUtils.getMediaUriForPath(mediaType, path), values)
                } catch (exc: IllegalArgumentException) {
                    // On Q and above, the log lists the external volume names alongside the
                    // collection URI. Older versions log that URI together with the exception.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val volumeNames = MediaStore.getExternalVolumeNames(AppContext.getAppContext())
                        logError(
                            "volumeNames = $volumeNames  parseVideoExternalUri = ${
                                MediaUtils.getMediaUriForPath(
                                    mediaType, path
                                )
                            }", null
                        )
                    } else {
                        logError(
                            "parseVideoExternalUri = ${
                                MediaUtils.getMediaUriForPath(
                                    mediaType, path
                                )
                            }", exc
                        )
                    }
                    // Resuming with null and then returning skips the broadcast and the scan, so
                    // each path resumes the coroutine once.
                    it.resume(null)
                    return@suspendCoroutine
                }
                // The broadcast carries the URI returned by insert, and scanFile then scans the
                // file by its path.
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(path),
                    null
                ) { path, uri ->
                    it.resume(uri)
                }
            }
            uri
        }
    }
}
