/*
 * Deletes the given file and discards any exception the deletion throws.
 */
package app.login.ui2

import java.io.File

suspend fun deleteTempImage(destination: File) {
    runCatching {
        destination.delete()
    }
}
