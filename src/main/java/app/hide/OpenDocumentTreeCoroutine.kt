/*
 * Turns a picked document-tree URI into a file path and then scans that folder on the IO
 * dispatcher, passing results to onResult.
 */
package app.hide

import android.net.Uri
import android.provider.DocumentsContract
import app.compose.logInfoIfEnabled
import app.context.AppContext
import app.util.MediaPathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun scanFolder(
    viewState: ImagePickState,
    uri: Uri,
    onResult: (String, Int) -> Unit,
) {
    // Any failure while building the document URI or resolving its path gives null, which
    // scanFolderContents reports as ("", -1).
    val path = try {
        val docUri = DocumentsContract.buildDocumentUriUsingTree(
            uri,
            DocumentsContract.getTreeDocumentId(uri)
        )
        MediaPathUtils.getPathFromUri(AppContext.getAppContext(), docUri)
    } catch (_: Throwable) {
        null
    }
    logInfoIfEnabled("uri: $uri, path: $path", "scan_music")
    withContext(Dispatchers.IO) {
        scanFolderContents(path, viewState, onResult)
    }
}
