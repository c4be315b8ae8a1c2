/*
 * Maps a deeplink action onto the handler object that carries it out, and offers two helpers for
 * opening external sources. resolvePath turns a content URI into a readable file path, and
 * classifyMime sorts a MIME type into audio or unsupported. create only builds the handler, and
 * its caller runs it. resolvePath tries the owning provider's path strategy first, then the file
 * descriptor link, and checks that the result opens before returning it.
 */
package deeplink

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.system.Os
import android.system.OsConstants
import android.util.Log
import androidx.core.content.FileProvider
import app.compose.logInfo
import app.context.getAppContext
import java.io.File
import java.io.FileInputStream

object DeeplinkRouter {

    /**
     * classifyMime matches these exactly and as substrings, so longer types that contain one also
     * count as audio.
     */
    private val losslessMimeTypes = arrayOf(
        "application/flac", "application/x-flac", "application/ape", "application/x-ape"
    )

    fun create(
        from: String,
        action: String,
        value: String,
        title: String? = null,
        mimeTypes: List<String>? = null,
        lyricMap: String? = null
    ): BaseSourceHandler? {
        // Each handler gets the source and action joined, e.g. from "push" and action "play" give
        // "push_play"; title, mimeTypes and lyricMap reach only the "play" handler, and an unknown
        // action returns null.
        val fullFrom = from + "_" + action
        return when (action) {
            "playstyle" -> PlayStyleDeeplink(fullFrom)
            "ringtone" -> OpenRingtone(fullFrom, value)
            "play_related_page" -> OpenRelatedPage(fullFrom, value)
            "downloadGuide" -> DefaultSourceHandler(fullFrom)
            "open" -> OpenPage(fullFrom, value)
            "play" -> AudioOpener(fullFrom, value, "2_", title, mimeTypes, lyricMap)
            "video" -> OpenVideoListSource(fullFrom, value)
            "listento" -> RoomSourceHandler(fullFrom, value)
            else -> null
        }
    }

    /**
     * content:// URI 转文件路径
     */
    fun resolvePath(uri: Uri?): String? {
        uri ?: return null
        val context = getAppContext()
        var path: String? = null
        try {
            val authority = uri.authority
            // An authority without a dot yields no package name, so the whole call returns null
            // here without trying the file descriptor fallback.
            if (authority == null || !authority.contains(".")) return null
            val packageInfo = try {
                // The package is everything before the last dot, e.g. authority "a.b.files" gives
                // "a.b"; if that lookup throws, the first installed package whose name occurs in
                // the authority is used instead.
                val index = authority.lastIndexOf(".")
                val pkg = authority.substring(0, index)
                context.packageManager.getPackageInfo(pkg, PackageManager.GET_PROVIDERS)
            } catch (e: Exception) {
                context.packageManager.getInstalledPackages(0).firstOrNull {
                    authority.contains(it.packageName)
                }?.let {
                    context.packageManager.getPackageInfo(it.packageName, PackageManager.GET_PROVIDERS)
                }
            } ?: return null
            val providers = packageInfo.providers ?: return null
            // 出错时停止遍历，保留已找到的路径
            try {
                for (provider in providers) {
                    if (authority == provider.authority) {
                        // Only the provider whose authority equals the URI's is queried;
                        // FileProvider's private path strategy maps the URI back to a File.
                        val method = FileProvider::class.java.getDeclaredMethod(
                            "getPathStrategy", Context::class.java, String::class.java)
                        method.isAccessible = true
                        val pathStrategy = method.invoke(null, context, uri.authority)
                        if (pathStrategy != null) {
                            val strat = Class.forName(FileProvider::class.java.name + "\$PathStrategy")
                            val getFile = strat.getDeclaredMethod("getFileForUri", Uri::class.java)
                            getFile.isAccessible = true
                            val file = getFile.invoke(pathStrategy, uri)
                            if (file is File) {
                                val raw = file.absolutePath
                                val selfPackage = context.applicationContext.packageName
                                if (raw != null && raw.contains(selfPackage)) {
                                    // 路径解析到本应用目录时，只使用换成提供方包名后的路径
                                    val index = raw.indexOf(selfPackage)
                                    // The first occurrence of this app's package name is swapped
                                    // for the provider's, e.g. ".../<self>/files/a.mp3" becomes
                                    // ".../<provider>/files/a.mp3", and that path is kept only if
                                    // the file exists.
                                    val prefix = raw.substring(0, index)
                                    val suffix = raw.substring(index + selfPackage.length)
                                    val exchange = prefix + provider.packageName + suffix
                                    Log.d("VideoUtil", "exchange=$exchange")
                                    if (File(exchange).exists()) path = exchange
                                } else if (file.exists()) {
                                    path = raw
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                logInfo(e.message.toString(), "openSource")
            }
        } catch (e: Exception) {
            // An outer failure discards any partial result, so the descriptor fallback below runs.
            path = null
            logInfo(e.message.toString(), "openSource")
        }
        if (path.isNullOrEmpty()) {
            path = try {
                val pfd = context.contentResolver.openFileDescriptor(uri, "r")
                if (pfd != null) {
                    val fd = pfd.fd
                    val realPath = try {
                        // The /proc/self/fd link of the open descriptor names the file the
                        // provider opened; the descriptor is closed before stat whether or not
                        // readlink succeeds.
                        Os.readlink("/proc/self/fd/$fd")
                    } finally {
                        pfd.close()
                    }
                    val stat = Os.stat(realPath)
                    // Only regular files are accepted, so links to pipes, sockets or devices give
                    // null.
                    if (OsConstants.S_ISREG(stat.st_mode)) realPath else null
                } else null
            } catch (e: Exception) {
                logInfo(e.message.toString(), "openSource")
                null
            }
        }
        if (!path.isNullOrEmpty()) {
            try {
                // A path is returned only if this process can open it for reading; otherwise the
                // call yields null.
                FileInputStream(File(path)).close()
            } catch (e: Exception) {
                return null
            }
        }
        return path
    }

    /**
     * 分类 MIME 类型：1=音频, -1=不支持
     */
    fun classifyMime(mimeType: String): Int {
        // Returns 1 for any audio/ type or a listed lossless type, e.g. "application/x-flac", and
        // -1 for anything else, such as "video/mp4".
        if (mimeType.startsWith("audio/")) return 1
        for (lossless in losslessMimeTypes) {
            if (lossless == mimeType || mimeType.contains(lossless)) return 1
        }
        return -1
    }
}
