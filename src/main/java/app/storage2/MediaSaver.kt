package app.storage2

import android.content.ContentValues
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.context.AppContext
import java.io.File

/**
 * Copies a file the app made into a public folder, so that galleries and players see it. From
 * Android 10 the copy goes through MediaStore; before, it is written into the folder and scanned.
 */
object MediaSaver {

    /** Returns whether the copy was made. */
    @JvmStatic
    fun save(mediaType: MediaType, srcPath: String, targetDirectory: String, fileName: String): Boolean {
        val source = File(srcPath)
        if (!source.isFile) {
            return false
        }
        val context = AppContext.getAppContext()
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val collection = when (mediaType) {
                    MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    MediaType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    MediaType.DOWNLOADS -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
                }
                val root = Environment.getExternalStorageDirectory().absolutePath
                val relativePath = targetDirectory.removePrefix(root).trim('/')
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                }
                val uri = context.contentResolver.insert(collection, values) ?: return false
                val written = try {
                    context.contentResolver.openOutputStream(uri)?.use { out ->
                        source.inputStream().use { it.copyTo(out) }
                    }
                } catch (e: Exception) {
                    null
                }
                if (written == null) {
                    context.contentResolver.delete(uri, null, null)
                    return false
                }
            } else {
                val target = File(targetDirectory, fileName)
                target.parentFile?.mkdirs()
                source.copyTo(target, overwrite = true)
                MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), null, null)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun saveToPublic(mediaType: MediaType, srcPath: String, targetDirectory: String, fileName: String): Boolean =
        save(mediaType, srcPath, targetDirectory, fileName)
}
