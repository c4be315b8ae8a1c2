/*
 * Copies a content URI's bytes into a file and returns the byte count, or null when the resolver
 * opens no stream.
 */
package app.ui.mine

import android.net.Uri
import app.context.AppContext
import java.io.File

internal fun copyUriToFile(uri: Uri, file: File): Long? {
    return AppContext.getAppContext().contentResolver.openInputStream(uri)?.use { input ->
        file.outputStream().use { output ->
            input.copyTo(output, DEFAULT_BUFFER_SIZE)
        }
    }
}
