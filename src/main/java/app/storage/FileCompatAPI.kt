/*
 * Builds a masked string for a Uri with a storage root appended, and deletes files given as
 * document uris or raw paths. toSafeString2 masks the uri by scheme. It picks a root path, which
 * is the external storage directory unless the masked text starts with a USB volume name. It then
 * returns the text after a colon plus that root. deleteFile routes each path by its kind, and
 * deleteAll calls it in turn.
 */
package app.storage

import activity.isDocumentUri
import android.net.Uri
import android.os.Environment
import app.context.appContext
import app.file.FileApi
import app.file.StorageHelper
import app.file.isRawFile
import app.storage3.StorageUtil
import java.io.File

object FileCompatAPI {
    /** The uri as a string (toSafeString2), for callers that pass it as an argument. */
    fun toSafeString(uri: Uri): String? = uri.toSafeString2()

    @JvmStatic
    fun Uri.toSafeString2(): String? {
        val scheme = scheme
        val strUri =
            if (scheme != null && (scheme.equals("tel", true) || scheme.equals("sip", true) || scheme.equals(
                    "sms",
                    true
                ) || scheme.equals(
                    "smsto",
                    true
                ) || scheme.equals("mailto", true) || scheme.equals("nfc", true))
            ) {
                // Mask every character of the scheme-specific part except '-', '@' and '.'
                val ssp = schemeSpecificPart
                val s = StringBuilder(64)
                s.append(scheme)
                s.append(':')
                if (ssp != null) {
                    var i = 0
                    val n = ssp.length
                    while (i < n) {
                        val c = ssp[i]
                        // For "tel:555-1234" the result is "tel:xxx-xxxx".
                        if (c == '-' || c == '@' || c == '.') {
                            s.append(c)
                        } else {
                            s.append('x' as Char)
                        }
                        i++
                    }
                }
                s.toString()
            } else if (scheme != null && (scheme.equals("http", true) || scheme.equals(
                    "https",
                    true
                ) || scheme.equals("ftp", true) || scheme.equals("rtsp", true))
            ) {
                // Keep only host and port
                val dir = "//" + (host ?: "") + (if (port != -1) ":$port" else "") + "/..."
                val s = StringBuilder(64)
                s.append(scheme)
                s.append(':')
                s.append(dir)
                s.toString()
            } else {
                // Any other scheme keeps its scheme-specific part unmasked; with no scheme, only
                // that part is kept.
                val ssp = schemeSpecificPart
                val s = StringBuilder(64)
                if (scheme != null) {
                    s.append(scheme)
                    s.append(':')
                }
                if (ssp != null) {
                    s.append(ssp)
                }
                s.toString()
            }

        @Suppress("DEPRECATION")
        var path = File.separator + Environment.getExternalStorageDirectory().absolutePath


        // Uses the cached USB paths when present, otherwise queries them with the app context.
        val usbs = StorageUtil.usbPaths?.toList() ?: StorageUtil.getUsbStoragePaths(appContext)

        usbs.forEach {
            val a = "${File.separator + File(it).name}:"
            // A USB path matches when "/" plus its last name segment plus ":" prefixes the text
            // case-insensitively; with several matches the last one wins.
            if (a.isNotEmpty() && strUri.startsWith(a, true)) {
                path = File.separator + it
            }
        }
        val s = strUri.indexOf(":", 6)
        return if (s > 0) {
            val substring = strUri.substring(s + 1)
            substring + path
        } else null

    }

    /**
     * A null result from either helper, or any other path form, counts as failure.
     */
    suspend fun deleteFile(path: String): Boolean = when {
        path.isDocumentUri() -> {
            StorageHelper.delete(path) ?: false
        }

        path.isRawFile() -> {
            FileApi.delete(path) ?: false
        }

        else -> false
    }

    suspend fun deleteAll(paths: ArrayList<String>): Boolean {
        // After the first failure no later path is attempted; an empty list returns true.
        var count = true
        for (path in paths) {
            count = if (count) deleteFile(path)
            else false
        }
        return count
    }
}
