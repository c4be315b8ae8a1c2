package app.dallezo

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Looks up the MediaStore audio row of the file at [path] (SetRingtoneTask reuses it instead of
 * inserting a copy). Null when there is none or the query fails.
 */
class ExistsUriQueryTask(private val context: Context, private val path: String) {
    fun getExistsUri(): Uri? = runCatching {
        val table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.query(
            table, arrayOf(MediaStore.Audio.Media._ID), "${MediaStore.Audio.Media.DATA} = ?", arrayOf(path), null
        )?.use { if (it.moveToFirst()) ContentUris.withAppendedId(table, it.getLong(0)) else null }
    }.getOrNull()
}
