/*
 * Maps a DocumentFile to the toString form of its uri.
 */
package app.media6

import androidx.documentfile.provider.DocumentFile

internal object FileUriStringMapper : (DocumentFile) -> String {
    override operator fun invoke(file: DocumentFile): String = file.uri.toString()
}
