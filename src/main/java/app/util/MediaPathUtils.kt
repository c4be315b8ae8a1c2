/*
 * Resolves a Uri to a file path by its scheme and authority. File uris give their path directly.
 * Document uris from the external-storage, downloads and media providers are mapped from their
 * document id. Other content uris are looked up in the provider's data column. Any case it cannot
 * map gives null rather than an exception.
 */
package app.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Turns the uris that pickers and other apps hand over into file paths on this device.
 */
object MediaPathUtils {

    /** The file path behind the uri, or null when it has none that the app can read. */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val documentId = DocumentsContract.getDocumentId(uri)
            when (uri.authority) {
                // "primary:Music/a.mp3" is a path on the main storage; other volumes are under /storage.
                "com.android.externalstorage.documents" -> {
                    val volume = documentId.substringBefore(':')
                    // The empty default makes an id without a colon, such as "primary", resolve to
                    // the volume root itself.
                    val relative = documentId.substringAfter(':', "")
                    val root = if ("primary".equals(volume, ignoreCase = true)) {
                        Environment.getExternalStorageDirectory().absolutePath
                    } else {
                        "/storage/$volume"
                    }
                    return if (relative.isEmpty()) root else "$root/$relative"
                }
                "com.android.providers.downloads.documents" -> {
                    // A "raw:" id already holds the absolute path after the prefix.
                    if (documentId.startsWith("raw:")) {
                        return documentId.removePrefix("raw:")
                    }
                    // An id that is not a number cannot be appended to the downloads table, so it
                    // gives null.
                    val id = documentId.toLongOrNull() ?: return null
                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                    return queryDataColumn(context, contentUri, null, null)
                }
                "com.android.providers.media.documents" -> {
                    val type = documentId.substringBefore(':')
                    val contentUri = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }
                    // The part after the colon is the row id, so "audio:42" queries the audio
                    // table for _id 42.
                    return queryDataColumn(context, contentUri, "_id=?", arrayOf(documentId.substringAfter(':')))
                }
            }
            return null
        }
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return queryDataColumn(context, uri, null, null)
        }
        return null
    }

    private fun queryDataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? =
        try {
            // Only the first row's DATA column is read. A null cursor, an empty result or any
            // exception from the provider all give null.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.getString(0) else null
                }
        } catch (e: Exception) {
            null
        }
}
