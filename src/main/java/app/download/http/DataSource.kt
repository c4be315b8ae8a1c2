/*
 * Defines a closeable source for one byte range of a task, starting at position and spanning
 * length bytes. Callers open it to learn the content's size, range support and final URL, then
 * read in a loop, then close it.
 */
package app.download.http

import java.io.Closeable

abstract class DataSource(
    val taskKey: String,
    val url: String,
    val position: Long,
    val length: Long
) : Closeable {

    abstract fun open(): OpenResult

    abstract fun read(buffer: ByteArray, offset: Int): Int

    abstract fun sourceName(): String

    override fun toString(): String {
        return "${javaClass.simpleName}(taskKey='$taskKey', url='$url', position=$position, length=$length)"
    }

    data class OpenResult(
        val contentLength: Long,
        val partSupport: Boolean,
        val actualUrl: String,
        val contentType: String,
        val ext: HashMap<String, String>? = null
    ) {
        /** The response headers (repeated names joined with '|'). */
        val responseHeaders: HashMap<String, String>? get() = ext
    }

}
