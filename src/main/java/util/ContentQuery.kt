package util

import android.content.Context
import android.net.Uri

/** Reads single values of a content provider's rows. */
object ContentQuery {
    /** The [column] of the first row at [uri]; null when there is no row, no such value or the query fails. */
    @JvmStatic
    fun queryString(context: Context, uri: Uri, column: String): String? = runCatching {
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }.getOrNull()
}
