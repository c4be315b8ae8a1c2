/*
 * OkHttp request body that streams a file in 4096-byte chunks. After each chunk, it reports to the
 * listener the fraction written so far and that chunk's size.
 */
package musicplayer.api

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.RandomAccessFile

class ProgressFileBody(private val file: File, private val progressListener: ((Float, Long) -> Unit)?) : RequestBody() {

    private var bytesWritten = 0L
    private val totalLength = file.length().toFloat()
    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        return null
    }

    override fun writeTo(sink: BufferedSink) {
        val accessFile = RandomAccessFile(file, "r")
        val buff = ByteArray(4096)
        // Reset here so a repeated writeTo call reports progress from zero again.
        bytesWritten = 0L
        var len: Int
        try {
            while (-1 != accessFile.read(buff).also { len = it }) {
                bytesWritten += len
                sink.write(buff, 0, len)
                // For example, a 10000-byte file reports 0.4096, 0.8192 and then 1.0, with chunk
                // sizes 4096, 4096 and 1808.
                progressListener?.invoke(bytesWritten / totalLength, len.toLong())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The exception is rethrown after logging, so the request still fails.
            throw e
        } finally {
            accessFile.close()
        }
    }
}
