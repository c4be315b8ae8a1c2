/*
 * Maps a DocumentFile to its uri's plain toString form.
 */
package app.media6

import androidx.documentfile.provider.DocumentFile

internal object DocumentUriStringMapper : (DocumentFile) -> String {
    override operator fun invoke(documentFile: DocumentFile): String = documentFile.uri.toString()
}
