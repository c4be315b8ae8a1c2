package app.storage2

import android.net.Uri

/** A media file as the MediaStore holds it: its path, its row id and its content uri. */
data class MediaStoreData(val path: String?, val id: Long, val uri: Uri?)
