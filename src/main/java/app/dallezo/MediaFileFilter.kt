/*
 * A FileFilter that rejects null, hidden or unreadable entries and accepts every other directory
 * so a scan can descend. A file passes only when its absolute path matches the given media types.
 */
package app.dallezo

import app.ignorepath.AppPreferences
import java.io.File
import java.io.FileFilter

class MediaFileFilter(private val mediaTypes: Array<String>) : FileFilter {
    override fun accept(pathname: File?): Boolean {
        if (pathname == null || pathname.isHidden || !pathname.canRead()) {
            return false
        }

        if (pathname.isDirectory) {
            return true
        }

        val path = pathname.absolutePath

        return AppPreferences.matchesMediaType(path, mediaTypes)
    }
}
