/*
 * Fetches one byte range over HTTP with the shared OkHttp client. open sends a GET with a Range
 * header, a user agent and the caller's headers. On a 2xx reply it keeps the body stream and
 * reports size, range support, final URL, type and headers. read then pulls from that stream up to
 * the expected length, and close releases the body.
 */
package app.download.http

import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import com.raldanor.dd.exception.DownloadHttpException
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

class HttpDataSource(
    taskKey: String,
    url: String,
    position: Long,
    length: Long,
    private val headers: Map<String, String>?
) : DataSource(taskKey, url, position, length) {

    private var response: Response? = null

    private var inputStream: InputStream? = null
    private var connected = false

    private var contentLength = 0L
    private var bytesRead = 0L

    override fun open(): OpenResult {
        val builder = Request.Builder().get().url(url)
        // Position 100 with length 50 gives "bytes=100-149"; when length is -1 an open range such
        // as "bytes=100-" is sent, and no Range header when position is also 0.
        val rangeHeader = "bytes=" + position + "-"
        if (length != -1L) {
            val rangeEnd = position + length - 1
            builder.addHeader("Range", ("$rangeHeader$rangeEnd"))
        } else if (position != 0L) {
            builder.addHeader("Range", rangeHeader)
        }
        builder.addHeader("User-Agent", getUserAgent())
        // A caller's User-Agent replaces the default one, while a header named exactly Range is
        // dropped in favour of the computed one.
        headers?.forEach { header ->
            if (header.key == "User-Agent") {
                builder.removeHeader("User-Agent")
            }
            if (header.key != "Range") {
                builder.addHeader(header.key, header.value)
            }
        }
        builder.tag(Any::class.java, taskKey)
        val request = builder.build()
        val body: ResponseBody
        try {
            val currentResponse = HttpClientHolder.client().newCall(request).execute()
            response = currentResponse
            body = checkNotNull(currentResponse.body)
            inputStream = body.byteStream()
        } catch (e: IOException) {
            throw DownloadHttpException(url, "Unable to connect to $url", e)
        }
        val statusCode = response!!.code
        if (response!!.isSuccessful) {
            val responseHeaders = response!!.headers
            var contentLength = body.contentLength()
            // When the body size is unknown, falls back to the total after the slash in
            // Content-Range, e.g. "bytes 100-149/1000" gives 1000; "*" or a non-number leaves -1.
            if (contentLength == -1L) {
                val contentRange = responseHeaders["content-range"]
                if (contentRange != null && contentRange.isNotEmpty()) {
                    val currentSize = responseHeaders["content-range"]!!.split("/")
                    if (currentSize.size > 1 && currentSize[1] != "*") {
                        contentLength = currentSize[1].toLongOrNull()
                            ?: -1L
                    }
                }
            }
            if (contentLength < 0) contentLength = -1L
            // Reads are bounded by the requested length when one was given, while OpenResult still
            // reports the server's figure; e.g. length 50 with a reported 1000 caps reading at 50.
            this.contentLength = if (length != -1L) length else contentLength
            connected = true
            // Range support is assumed on a 206 status or an exact Accept-Ranges value of bytes.
            val isSupportPart = statusCode == 206 || responseHeaders["Accept-Ranges"] == "bytes"
            return OpenResult(
                contentLength,
                isSupportPart,
                response!!.request.url.toString(),
                body.contentType().toString(),
                extractHeadersToMap(responseHeaders)
            )
        } else {
            // connected stays false here, so the body is closed now rather than by close.
            body.close()
            throw DownloadHttpException(
                statusCode, url, "code=$statusCode, msg=${response!!.message}" +
                        ", position=$position, length=$length, url=$url"
            )
        }
    }

    // cached user agent with every non-printable character escaped as \uXXXX
    private fun getUserAgent(): String {
        var userAgent = HttpClientHolder.userAgent
        if (userAgent == null) {
            val agent = System.getProperty("http.agent") + " XDL"
            val buffer = StringBuffer()
            for (element in agent) {
                if (element > '\u001f' && element < '\u007f') {
                    buffer.append(element)
                } else {
                    buffer.append(String.format("\\u%04x", element.code))
                }
            }
            userAgent = buffer.toString()
            HttpClientHolder.userAgent = userAgent
        }
        return userAgent
    }

    // joins repeated header names with '|'
    private fun extractHeadersToMap(headers: Headers?): HashMap<String, String>? {
        if (headers == null) return null
        val map = HashMap<String, String>()
        for (i in 0 until headers.size) {
            val name: String = headers.name(i)
            val value: String = headers.value(i)
            // Names are compared as written, so two Set-Cookie values a and b become "a|b".
            if (map.containsKey(name)) {
                map[name] = map[name] + "|" + value
            } else {
                map[name] = value
            }
        }
        return map
    }

    override fun read(buffer: ByteArray, offset: Int): Int {
        try {
            return readInternal(buffer, offset)
        } catch (e: IOException) {
            throw DownloadHttpException(e, "http_read", url)
        }
    }

    override fun close() {
        // connected is set only by a successful open, so close does nothing before that or when
        // called a second time.
        if (connected) {
            try {
                response?.body?.close()
                response = null
                inputStream = null
            } catch (e: IOException) {
                throw DownloadHttpException(e, "http_close", url)
            }
            connected = false
        }
    }

    @Throws(IOException::class)
    fun readInternal(buffer: ByteArray, offset: Int): Int {
        // The second argument is the most bytes to read, and data always lands at buffer index 0;
        // asking for 0 returns 0 without touching the stream.
        if (offset == 0) {
            return 0
        }
        var readLength = offset
        if (contentLength != -1L) {
            val bytesRemaining = contentLength - bytesRead
            if (bytesRemaining == 0L) return -1
            // With a known length, reads stop at what is left: after 40 of 50 bytes, a request of
            // 8192 reads at most 10, and -1 is returned once all 50 are in.
            readLength = min(bytesRemaining, readLength.toLong()).toInt()
        }
        val read = checkNotNull(inputStream).read(buffer, 0, readLength)
        return if (read == -1) {
            // An early end of stream is an error only when a length was expected; otherwise -1
            // marks the normal end.
            if (contentLength != -1L) {
                throw EOFException("not read sufficient data.")
            }
            -1
        } else {
            bytesRead += read.toLong()
            read
        }
    }

    override fun sourceName(): String {
        return "HttpDataSource"
    }
}
