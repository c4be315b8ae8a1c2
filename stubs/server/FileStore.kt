package server

import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * Part of the replacement of the app's own backend (README: Stand-ins): the files that reach it (songs, covers,
 * feedback pictures, listen-together chunks), kept in memory under the URL path they are served at, and served with
 * HTTP Range requests honoured, as the player and the segment cache ask for byte ranges.
 */
class FileStore {
    private val files = ConcurrentHashMap<String, ByteArray>()

    /** Keeps [bytes] under [name], a URL path without its leading "/" (e.g. "files/<md5>.mp3"). */
    fun save(name: String, bytes: ByteArray) {
        files[name.removePrefix("/")] = bytes
    }

    fun get(name: String): ByteArray? = files[name.removePrefix("/")]

    fun has(name: String): Boolean = files.containsKey(name.removePrefix("/"))

    /** The file [name] as the answer to [request]: whole (200), the range its Range header asks (206), or 404/416. */
    fun serve(name: String, request: RecordedRequest): MockResponse {
        val bytes = get(name) ?: return MockResponse().setResponseCode(404)
        val type = when (name.substringAfterLast('.', "").lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "mp3" -> "audio/mpeg"
            "m4a", "aac" -> "audio/mp4"
            "flac" -> "audio/flac"
            "wav" -> "audio/wav"
            "html" -> "text/html; charset=utf-8"
            "xml" -> "application/rss+xml; charset=utf-8"
            else -> "application/octet-stream"
        }
        val response = MockResponse().setHeader("Content-Type", type).setHeader("Accept-Ranges", "bytes")
        if (request.method == "HEAD") return response.setHeader("Content-Length", bytes.size)
        val range = request.getHeader("Range")?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) }
            ?: return response.setBody(Buffer().write(bytes))
        val (from, to) = range.destructured
        val size = bytes.size.toLong()
        val start = if (from.isEmpty()) (size - (to.toLongOrNull() ?: 0)).coerceAtLeast(0) else from.toLong()
        val end = if (from.isEmpty() || to.isEmpty()) size - 1 else minOf(to.toLong(), size - 1)
        if (start >= size || start > end) {
            return MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */$size")
        }
        return response.setResponseCode(206).setHeader("Content-Range", "bytes $start-$end/$size")
            .setBody(Buffer().write(bytes, start.toInt(), (end - start + 1).toInt()))
    }
}
