/*
 * Sends a file as a request body, reporting its length and the given media type, and copying its
 * bytes into the sink on write.
 */
package app.network

import stream.DataSink
import stream.StreamFactory
import java.io.File

class FileRequestBody(
    val file: File,
    val contentType: MediaType
) : RequestBody() {
    override fun contentLength(): Long = file.length()

    override fun contentType(): MediaType = contentType

    override fun writeTo(sink: DataSink) {
        // The use block closes the file source after writeAll, even when writing throws.
        StreamFactory.fileSource(file).use { source ->
            sink.writeAll(source)
        }
    }
}
