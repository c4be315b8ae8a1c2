package app.util

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * Unpacks zip archives into a folder, keeping their folder structure.
 */
object UnzipUtil {

    /** Unpacks the zip file at zipPath into destDir. Throws IOException on a bad archive. */
    @JvmStatic
    fun unzip(zipPath: String, destDir: String) {
        File(zipPath).inputStream().use { unzip(it, File(destDir)) }
    }

    /** Unpacks a zip from the app's assets; returns false instead of throwing on failure. */
    @JvmStatic
    fun unzipFromAssetsSafely(context: Context, assetName: String, destDir: String): Boolean = try {
        context.assets.open(assetName).use { unzip(it, File(destDir)) }
        true
    } catch (e: IOException) {
        false
    }

    private fun unzip(input: InputStream, destDir: File) {
        destDir.mkdirs()
        ZipInputStream(input).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val target = File(destDir, entry.name)
                val root = destDir.canonicalPath
                val targetPath = target.canonicalPath
                if (targetPath != root && !targetPath.startsWith(root + File.separator)) {
                    throw IOException("Zip entry outside destination folder: ${entry.name}")
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    target.outputStream().use { zip.copyTo(it) }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }
}
