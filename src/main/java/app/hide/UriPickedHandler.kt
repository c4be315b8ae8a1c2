/*
 * Handles a folder chosen in the document tree picker. It asks to keep read and write access to
 * that folder, then launches a scan in the given scope.
 */
package app.hide

import android.content.Intent
import android.net.Uri
import app.context.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UriPickedHandler(
    private val scope: CoroutineScope,
    private val viewState: ImagePickState,
    private val onResult: (String, Int) -> Unit
) : Function1<Uri?, Unit> {
    override fun invoke(uri: Uri?) {
        // A null uri stops here, and nothing is scanned or reported.
        if (uri == null) return
        try {
            // A failed permission request is ignored and the scan still runs.
            AppContext.getAppContext().contentResolver
                .takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (_: Throwable) {
        }
        scope.launch { scanFolder(viewState, uri, onResult) }
    }
}
