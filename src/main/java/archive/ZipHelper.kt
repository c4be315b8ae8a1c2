package archive

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Zips files and folders for the feedback log upload (app/dallezo/ZipFileWriter). */
object ZipHelper {
    /**
     * Adds [file] to [zip] under the entry prefix [parent], a folder with everything under it.
     * False when the file doesn't exist.
     */
    @JvmStatic
    fun addToZip(zip: ZipOutputStream, file: File, parent: String): Boolean {
        if (!file.exists()) return false
        val name = parent + file.name
        if (file.isDirectory) {
            file.listFiles()?.forEach { addToZip(zip, it, "$name/") }
        } else {
            zip.putNextEntry(ZipEntry(name))
            file.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
        }
        return true
    }
}
