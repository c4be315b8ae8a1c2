package app.download

import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import app.ads.CommonUtils
import app.context.AppContext
import app.download.manager.DownloadConfig
import app.storage3.StorageUtil
import java.io.File
import java.net.URLConnection

/**
 * The download library's file-name helpers (app/download/DownloadUtils.kt holds them too, merged
 * with Compose focus internals, and stays out of the build): naming, the ".xdl" temp file and
 * MIME guessing. Callers use them as DownloadUtils.x(...), HttpDownloadTaskImpl also unqualified.
 */
object DownloadUtils {
    private val subtitleExtensions = arrayOf("srt", "sub", "ssa", "ass", "sbv", "smi", "sami", "ttml", "vtt")

    /**
     * Replaces path separators, wildcards, quotes, angle brackets, whitespace and '#' with '_', caps
     * the base name at DownloadConfig.maxNameLength, then adds "(1)", "(2)"… until neither the name
     * nor its ".xdl" temp file exists in parentDir.
     */
    fun uniqueFileName(parentDir: String, fileName: String): String {
        val name = fileName.replace("[/\\\\:*?|\"<>\\s#]".toRegex(), "_")
        val lastDotIndex = name.lastIndexOf(".")
        val baseName = (if (lastDotIndex == -1) name else name.substring(0, lastDotIndex)).let {
            if (it.length > DownloadConfig.maxNameLength) it.substring(0, DownloadConfig.maxNameLength) else it
        }
        val suffix = if (lastDotIndex == -1) "" else name.substring(lastDotIndex)
        return generateSequence(0) { it + 1 }
            .map { index -> if (index == 0) baseName + suffix else "$baseName($index)$suffix" }
            .first { !File(parentDir, it).exists() && !File(parentDir, "$it.xdl").exists() }
    }

    /**
     * The temp file a download writes to, "<name>.xdl"; a leftover "<name>.tmp" becomes it when it
     * is absent, or is deleted when both exist.
     */
    fun resolveDownloadFile(downloadDir: String, name: String): File {
        val fullPath = File(downloadDir, name).absolutePath
        val oldTemp = File("$fullPath.tmp")
        val targetFile = File("$fullPath.xdl")
        if (oldTemp.exists()) {
            if (!targetFile.exists()) {
                CommonUtils.renameCompat(AppContext.getAppContext(), oldTemp, targetFile)
            } else {
                StorageUtil.deleteFileOrDocument(AppContext.getAppContext(), oldTemp)
            }
        }
        return targetFile
    }

    /**
     * The name from Content-Disposition when it has "filename=", else Android's guess from the url
     * and MIME type; null when all three are empty.
     */
    fun guessFileName(url: String?, contentDisposition: String?, contentType: String?): String? {
        if (url.isNullOrEmpty() && contentDisposition.isNullOrEmpty() && contentType.isNullOrEmpty()) return null
        val name = if (contentDisposition != null && contentDisposition.contains("filename=")) {
            URLUtil.guessFileName(url, contentDisposition, null)
        } else {
            null
        }
        return if (name.isNullOrEmpty()) URLUtil.guessFileName(url, contentDisposition, contentType) else name
    }

    /**
     * The MIME type of a file name, ".tmp"/".xdl" removed; subtitles are "text/<ext>", anything
     * unknown "application/octet-stream".
     */
    fun guessMimeType(fileName: String): String {
        val cleanName = fileName.replace(".tmp", "").replace(".xdl", "")
        return URLConnection.guessContentTypeFromName(cleanName)?.takeIf { it.isNotEmpty() }
            ?: MimeTypeMap.getFileExtensionFromUrl(cleanName).let { ext ->
                if (ext in subtitleExtensions) "text/$ext" else "application/octet-stream"
            }
    }
}

internal fun resolveDownloadFile(downloadDir: String, name: String): File =
    DownloadUtils.resolveDownloadFile(downloadDir, name)

/** The Content-Disposition header of a response's header map, whatever the case of its name. */
internal fun Map<String, String>.contentDisposition(): String? =
    entries.firstOrNull { it.key.equals("Content-Disposition", ignoreCase = true) }?.value
