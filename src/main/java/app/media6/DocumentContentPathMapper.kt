/*
 * Maps a DocumentFile to FileCompatAPI's string form of its uri, or an empty string when that
 * returns null.
 */
package app.media6

import androidx.documentfile.provider.DocumentFile
import app.storage.FileCompatAPI

internal object DocumentContentPathMapper : (DocumentFile) -> String {
    override operator fun invoke(documentFile: DocumentFile): String =
        FileCompatAPI.toSafeString(documentFile.uri) ?: ""
}
