package app.mediastore

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.context.AppContext
import app.storage2.MediaType
import java.io.File

/**
 * Puts a finished download into the public media collection of its type (the download library's
 * ScopeStorageFileProcessor, under scoped storage) and finds the file path of a collection item.
 */
object MediaStoreHelper {

    private fun collectionUri(type: MediaType): Uri = when (type) {
        MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        MediaType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        MediaType.DOWNLOADS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Downloads.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Files.getContentUri("external")
        }
    }

    private fun relativeDir(type: MediaType): String = when (type) {
        MediaType.VIDEO -> Environment.DIRECTORY_MOVIES
        MediaType.AUDIO -> Environment.DIRECTORY_MUSIC
        MediaType.IMAGE -> Environment.DIRECTORY_PICTURES
        MediaType.DOWNLOADS -> Environment.DIRECTORY_DOWNLOADS
    }

    /**
     * Copies the file at [path] into a new item of the type's collection and returns the item's
     * uri; null when the collection refuses the item or the copy fails (the item is then removed).
     */
    fun insert(type: MediaType, path: String): Uri? {
        val file = File(path)
        val resolver = AppContext.getAppContext().contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)?.let {
                put(MediaStore.MediaColumns.MIME_TYPE, it)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir(type))
            }
        }
        val uri = resolver.insert(collectionUri(type), values) ?: return null
        return try {
            val out = resolver.openOutputStream(uri) ?: throw java.io.IOException("no stream for $uri")
            out.use { stream -> file.inputStream().use { it.copyTo(stream) } }
            uri
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            null
        }
    }

    /** The file of a collection item, from its data column; null when the item has none. */
    fun query(uri: Uri?): File? {
        uri ?: return null
        val cursor = AppContext.getAppContext().contentResolver
            .query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null) ?: return null
        return cursor.use {
            if (it.moveToFirst()) it.getString(0)?.let { data -> File(data) } else null
        }
    }
}
