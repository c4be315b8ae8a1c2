/*
 * Converts media store cursor rows into MediaStoreData entries holding each row's file path, id
 * and content uri. The metadataColumns array lists metadata column names, but readMediaItems reads
 * only the data and id columns.
 */
package app.media4

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.storage2.MediaStoreData

@JvmField
val metadataColumns = arrayOf(
    MediaStore.Audio.Media.MIME_TYPE,
    MediaStore.Audio.Media.DURATION,
    "audio_codec",
    "video_codec",
    "rotate",
    "filesize",
    "video_width",
    "video_height",
    MediaStore.Audio.Media.ARTIST,
    MediaStore.Audio.Media.ALBUM,
    MediaStore.Audio.Media.TITLE,
    MediaStore.Audio.Media.ALBUM_ARTIST,
    "author",
    "lyrics",
    "TEXT",
    "is_exist_cover"
)

fun readMediaItems(cursor: Cursor, relativeUri: Uri?): ArrayList<MediaStoreData> {
    val list = ArrayList<MediaStoreData>()
    while (cursor.moveToNext()) {
        val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID))
        // A null relativeUri becomes the string "null", which cannot end with digits, so that case
        // yields null. For example, a base uri ending in /media with id 42 yields a uri ending in
        // /media/42.
        val uri = when {
            // A uri that already ends with the row's id (an item uri) is kept unchanged; otherwise
            // the id is appended below.
            relativeUri.toString().endsWith(id.toString()) -> relativeUri
            relativeUri != null -> ContentUris.withAppendedId(relativeUri, id)
            else -> null
        }
        list.add(MediaStoreData(path, id, uri))
    }
    return list
}
