package media.query

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import app.context.AppContext
import app.storage2.MediaType

/** One MediaStore row: its id, the file path it stands for and its content uri. */
data class MediaStoreItem(val id: Long, val path: String, val uri: Uri)

private fun collectionOf(mediaType: MediaType): Uri = when (mediaType) {
    MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    MediaType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    MediaType.DOWNLOADS -> MediaStore.Files.getContentUri("external")
}

/**
 * The MediaStore rows of these file paths (matched on the _data column), in the store's order;
 * paths the store doesn't know are left out.
 */
fun queryMediaStore(mediaType: MediaType, paths: List<String>): List<MediaStoreItem> {
    if (paths.isEmpty()) {
        return emptyList()
    }
    val collection = collectionOf(mediaType)
    val result = ArrayList<MediaStoreItem>()
    // One query per 500 paths keeps the bound arguments under SQLite's limit.
    for (chunk in paths.chunked(500)) {
        val selection = MediaStore.MediaColumns.DATA + " IN (" + chunk.joinToString(",") { "?" } + ")"
        val cursor = AppContext.get().contentResolver.query(
            collection,
            arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA),
            selection,
            chunk.toTypedArray(),
            null
        ) ?: continue
        cursor.use {
            while (it.moveToNext()) {
                val id = it.getLong(0)
                val path = it.getString(1) ?: continue
                result.add(MediaStoreItem(id, path, ContentUris.withAppendedId(collection, id)))
            }
        }
    }
    return result
}
