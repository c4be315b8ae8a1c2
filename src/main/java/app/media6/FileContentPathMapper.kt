/*
 * Maps a DocumentFile to FileCompatAPI.toSafeString of its uri, using an empty string when that
 * returns null.
 */
package app.media6

import androidx.documentfile.provider.DocumentFile
import app.storage.FileCompatAPI

internal object FileContentPathMapper : (DocumentFile) -> String {
    override operator fun invoke(file: DocumentFile): String = FileCompatAPI.toSafeString(file.uri) ?: ""
}
