/*
 * Registers an audio file as a new MediaStore audio entry flagged for ringtone, notification or
 * alarm use, then copies the file's bytes into it. insert builds ContentValues with the title,
 * display name, location, MIME type and usage flags, inserts them, writes the bytes through a
 * write file descriptor, and on Android 11 and above then clears the pending flag. It returns the
 * new Uri, or null when the insert throws or returns null; a failed byte copy still returns the
 * Uri. A source file under the app cache's ringtone folder is deleted only after a successful
 * copy.
 */
package app.dallezo

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.context.AppContext
import app.log.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class RingtoneInsertTask(
    private val context: Context,
    private val filePath: String,
    private val title: String,
    private val isRingtone: Boolean,
    private val isNotification: Boolean,
    private val isAlarm: Boolean,
) {

    suspend fun insert(): Uri?  {
        val outPutFilesName = File(filePath).name


        // A name without the ringtone_ prefix is replaced by ringtone_, the current time in
        // milliseconds, a dot and the extension that FileUtils.getFileExtension gives for the
        // original name.
        var outPutFile = outPutFilesName
        if (!outPutFile.startsWith("ringtone_")) {
            outPutFile = "ringtone_" + System.currentTimeMillis() + "." + FileUtils.getFileExtension(outPutFile)
        }
        var values = ContentValues()

        try {
            val ringtonesDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                "muso"
            )
            // The mkdirs result is ignored, and any throwable from this step is swallowed.
            ringtonesDir.mkdirs()
        } catch (t: Throwable) {
            // A missing folder is not fatal here
        }
        // On Android 11 and above only a relative path is given and MediaStore places the file;
        // below that, the absolute DATA path under Ringtones/muso is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES + File.separator + "muso")
        } else {
            val ringtonesDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).absolutePath +
                        File.separator + "muso"
            )
            val outPutFilePath = File(ringtonesDir, outPutFile)
            values.put(MediaStore.Audio.Media.DATA, outPutFilePath.absolutePath)
        }
        values.put(MediaStore.Audio.Media.TITLE, title)
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, outPutFile)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // IS_PENDING 1 keeps the new entry hidden from other apps while the bytes are written;
            // it is set back to 0 further down.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        // The MIME type is derived from the path's extension; when no extension or mapping is
        // found, the column is put as null.
        val ext = MimeTypeMap.getFileExtensionFromUrl(filePath)
        val mimeType = ext?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType)
        values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone)
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification)
        values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm)
        values.put(MediaStore.Audio.Media.IS_MUSIC, false)

        val uri = try {
            val index = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11 and above insert into the primary external volume by name.
                MediaStore.Audio.Media.getContentUri("external_primary")
            } else {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            context.contentResolver.insert(index, values)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
        if (uri == null) {
            return null
        }
        // This open is outside any try block, so an exception here propagates to the caller
        // instead of giving null.
        val descriptor = context.contentResolver.openFileDescriptor(uri, "w", null)
        val result = descriptor.use { fileDescriptor ->
            try {
                val path = fileDescriptor?.let {
                    FileInputStream(File(filePath)).use { inStream ->
                        FileOutputStream(it.fileDescriptor).use { outStream ->
                            inStream.copyTo(outStream, 8192)
                        }
                    }
                    true
                }

                // A null descriptor gives false, and a copy exception also gives false, so result
                // is true only after the whole copy finished.
                path ?: false
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }
        }
        // The pending flag is cleared whether or not the copy succeeded; values is cleared first
        // so that the update sets only that column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            context.contentResolver.update(uri, values, null, null)
        }
        if (result) {
            // The cache folder is created if missing and turned into an absolute path, which
            // serves as a string prefix for the check below.
            val cacheDir = File(AppContext.get().cacheDir, "ringtone").let {
                if (!it.exists()) {
                    it.mkdirs()
                }
                it.absolutePath
            }

            // The source was only a temporary copy in the ringtone cache
            if (filePath.startsWith(cacheDir)) {
                File(filePath).delete()
            }
        }

        return uri
    }
}
