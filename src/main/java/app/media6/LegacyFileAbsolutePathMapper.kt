/*
 * Maps a java.io.File to its absolute path string.
 */
package app.media6

import java.io.File

internal object LegacyFileAbsolutePathMapper : (File) -> String {
    override operator fun invoke(file: File): String = file.absolutePath
}
