package storage

import android.os.Environment
import java.io.File

/**
 * Folder paths may be stored relative to the primary external storage root (e.g. "Movies/Clips");
 * this turns them back into absolute ones.
 */
object PathResolver {
    fun isRelativePath(path: String): Boolean = path.isNotEmpty() && !path.startsWith("/") && !path.contains("://")

    /**
     * The absolute path under the external storage root, or null when that root is not known.
     */
    fun toAbsolutePath(path: String): String? {
        val root = Environment.getExternalStorageDirectory() ?: return null
        return File(root, path).absolutePath
    }
}
