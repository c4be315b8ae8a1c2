package playlist.transfer

import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import app.context.AppContext
import java.io.File

/**
 * The files of another app's backup folder (under Android/data), for the playlist import. Read
 * directly where the storage allows it; otherwise through the documents provider, which needs the
 * folder access the import page asks for (DocumentPermissionDialog).
 */
object BackupFiles {

    /** One entry of a backup folder: its [name] and its absolute [path]. */
    data class Entry(val name: String, val path: String)

    private const val AUTHORITY = "com.android.externalstorage.documents"

    /** The entries of the folder at [dirPath], or none when it can't be read. */
    fun listBackupFiles(dirPath: String): List<Entry> {
        val direct = File(dirPath).listFiles()
        if (direct != null) {
            return direct.map { Entry(it.name, it.absolutePath) }
        }
        // Not readable as a file: ask the documents provider for the children of that folder
        val parent = toUri(dirPath)
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(parent, DocumentsContract.getDocumentId(parent))
        val entries = ArrayList<Entry>()
        runCatching {
            AppContext.get().contentResolver.query(
                children, arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME), null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0) ?: continue
                    entries.add(Entry(name, dirPath.trimEnd('/') + "/" + name))
                }
            }
        }
        return entries
    }

    /** The documents-provider uri of [path] (a path on the primary storage), inside the Android/data tree. */
    fun toUri(path: String): Uri {
        val root = Environment.getExternalStorageDirectory().absolutePath
        val relative = File(path).absolutePath.removePrefix(root).trimStart('/')
        val tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Android/data")
        return DocumentsContract.buildDocumentUriUsingTree(tree, "primary:$relative")
    }
}
