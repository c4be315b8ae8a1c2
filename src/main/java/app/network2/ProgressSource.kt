/*
 * Counts the bytes passing through the wrapped source and reports the running total with the
 * body's length after every read.
 */
package app.network2

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource

class ProgressSource(delegate: BufferedSource, val responseBody: ProgressResponseBody) : ForwardingSource(delegate) {
    private var bytesRead = 0L

    override fun read(
        sink: Buffer,
        byteCount: Long,
    ): Long {
        val read = super.read(sink, byteCount)
        // At end of stream read is -1, so the total stays the same but the callback fires once
        // more. The length is -1 when unknown.
        bytesRead += if (read != -1L) read else 0L
        responseBody.progressCallback?.invoke(bytesRead, responseBody.contentLength())
        return read
    }
}
