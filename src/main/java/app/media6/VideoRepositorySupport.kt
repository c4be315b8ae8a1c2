package app.media6

import androidx.documentfile.provider.DocumentFile
import app.media.scan.MediaScanner
import app.media.scan.MediaVideoLoader
import app.media2.MediaInfoFactory

/*
 * The names VideoRepository reads from the scanner's folders and the MediaStore loader, over the
 * members those classes have.
 */

/** The file path of a document (the file behind a raw document, else its URI string). */
internal fun DocumentFile.getAbsolutePath(): String = MediaInfoFactory.getDocumentPath(this)

/** The document's URI string. */
internal fun DocumentFile.getPath(): String = uri.toString()

/** Whether the folder (or one of its parents) is hidden. */
internal val MediaScanner.MediaFileFolder.hidden: Boolean
    get() = isHidden

/** The MediaStore row of this id on the volume of storagePath (the loader's companion query). */
internal fun MediaVideoLoader.queryVideoById(id: String, storagePath: String): MediaVideoLoader.MediaVideoData? =
    MediaVideoLoader.queryVideoById(id, storagePath)
