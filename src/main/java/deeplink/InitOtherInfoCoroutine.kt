package deeplink

import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import app.context.AppContext
import app.music.ui.UIAudioInfo

/**
 * Looks up the track's path in the MediaStore and copies the found metadata onto its audio info.
 * Returns null when no cursor could be obtained.
 */
class InitOtherInfoCoroutine(
    private val trackHolder: UIAudioInfo,
    private val openMusic: AudioOpener
) {

    /**
     * Performs the content resolver query synchronously on the calling thread.
     */
    fun invokeSuspend(): Unit? {
        val openMusic = this.openMusic
        var selectionPath =
            trackHolder.audioInfo?.path ?: ""
        var url = selectionPath
        if (url.startsWith("file://")) {
            val prefixLength = 7
            val path: String = url.substring(prefixLength)
            trackHolder.audioInfo?.let {
                it.path = path
            }
        }
        // The path is reread after the strip so the selection uses the stored path. A missing
        // audio info gives an empty path.
        url = trackHolder.audioInfo?.path ?: ""
        // Single quotes are doubled so the path can sit inside the SQL string literal
        selectionPath = url.replace("'", "''")
        var cursor: Cursor? = null
        try {
            val contentResolver = AppContext.getAppContext().contentResolver
            // Below API 29 the legacy external constant is used, and newer levels build the
            // external volume URI by name.
            val query = if (Build.VERSION.SDK_INT < 29) {
                contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    openMusic.projection,
                    "_data='$selectionPath'",
                    null,
                    null
                )
            } else {
                contentResolver.query(
                    MediaStore.Audio.Media.getContentUri("external"),
                    openMusic.projection,
                    "_data='$selectionPath'",
                    null,
                    null
                )

            }
            cursor = query
        } catch (e: Exception) {
            // A failed query leaves the cursor null
        }
        AppContext.getAppContext()
        // Only the first row is read. With no match the audio info keeps its values, but the
        // cursor is still closed below.
        if (cursor != null && cursor.moveToNext()) {
            val idIndex = cursor.getColumnIndexOrThrow("_id")
            val id = cursor.getInt(idIndex)
            val dataIndex = cursor.getColumnIndexOrThrow("_data")
            val data = cursor.getString(dataIndex)
            val sizeIndex = cursor.getColumnIndexOrThrow("_size")
            val fileSize = cursor.getInt(sizeIndex)
            val durationIndex = cursor.getColumnIndexOrThrow("duration")
            val duration = cursor.getInt(durationIndex).toLong()
            val dateAddedIndex = cursor.getColumnIndexOrThrow("date_added")
            val dateAdded = cursor.getLong(dateAddedIndex)
            val dateModifiedIndex = cursor.getColumnIndexOrThrow("date_modified")
            val dateModified = cursor.getLong(dateModifiedIndex)
            // The title is the file name part of the path
            val title = if (data != null && !data.contains("/")) {
                data
            } else if (data != null) {
                // For example, /music/a.mp3 gives a.mp3.
                data.substring(data.lastIndexOf("/") + 1)
            } else {
                null
            }
            val artistIndex = cursor.getColumnIndexOrThrow("artist")
            val artist = cursor.getString(artistIndex)
            val albumIndex = cursor.getColumnIndexOrThrow("album")
            val album = cursor.getString(albumIndex)
            val albumIdIndex = cursor.getColumnIndexOrThrow("album_id")
            val albumId = cursor.getLong(albumIdIndex)
            val mimeTypeIndex = cursor.getColumnIndexOrThrow("mime_type")
            val mimeType = cursor.getString(mimeTypeIndex)
            trackHolder.audioInfo?.let {
                it.mediaId = id.toString()
            }
            trackHolder.audioInfo?.let {
                it.title = title
            }
            trackHolder.audioInfo?.let {
                // The matched row's stored path replaces the one used in the selection.
                it.path = data
            }
            trackHolder.audioInfo?.let {
                it.dateModify = 1000 * dateAdded
            }
            trackHolder.audioInfo?.let {
                // MediaStore dates are in seconds, and multiplying by 1000 scales them, so 1700
                // becomes 1700000.
                it.dateModify = 1000 * dateModified
            }
            trackHolder.audioInfo?.let {
                it.durationTime = duration
            }
            trackHolder.audioInfo?.let {
                it.size = fileSize.toLong()
            }
            trackHolder.audioInfo?.let {
                it.artist = artist
            }
            trackHolder.audioInfo?.let {
                it.album = album
            }
            trackHolder.audioInfo?.let {
                it.albumId = albumId
            }
            trackHolder.audioInfo?.let {
                it.mimeType = mimeType
            }
        }
        // A Unit result only means a cursor existed and is now closed, not that a row matched.
        return if (cursor != null) {
            cursor.close()
            Unit
        } else {
            null
        }
    }
}
