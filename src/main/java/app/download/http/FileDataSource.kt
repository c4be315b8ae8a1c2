/*
 * Serves a local file through the DataSource contract using a read-only RandomAccessFile that open
 * creates and positions, read consumes and close releases. I/O failures are rethrown as
 * DownloadFileException carrying the file.
 */
package app.download.http

import com.raldanor.dd.exception.DownloadFileException
import app.download.DownloadUtils
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

class FileDataSource(
    taskKey: String,
    private val file: File,
    position: Long,
    length: Long
) : DataSource(taskKey, file.absolutePath, position, length) {

    private var randomAccessFile: RandomAccessFile? = null

    override fun read(buffer: ByteArray, offset: Int): Int {
        try {
            // Fills buffer from index 0 with at most offset bytes; the file must have been opened
            // first, or checkNotNull fails.
            return checkNotNull(randomAccessFile).read(buffer, 0, offset)
        } catch (e: IOException) {
            throw DownloadFileException(file, e)
        }
    }

    override fun open(): OpenResult {
        randomAccessFile = try {
            RandomAccessFile(file, "r")
        } catch (e: IOException) {
            throw DownloadFileException(file, e)
        }
        randomAccessFile!!.seek(position)

        // Size is whatever lies past the start, e.g. a 1000-byte file read from position 400
        // reports 600.
        val contentLength = checkNotNull(randomAccessFile).length() - position

        return OpenResult(
            contentLength,
            true,
            file.absolutePath,
            DownloadUtils.guessMimeType(file.name)
        )
    }

    override fun close() {
        try {
            randomAccessFile?.close()
        } catch (e: IOException) {
            throw DownloadFileException(file, e)
        }
    }

    override fun sourceName(): String {
        return "FileReadDataSource"
    }

}
