package media.hls

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.Locale

/** One media segment of a playlist; url is absolute. */
class M3u8Segment(val url: String?, val duration: Float)

/**
 * A parsed HLS media playlist: its segments, its EXT-X-KEY (method, the key itself as fetched from
 * the key URI, and IV), and the audio rendition a master playlist named (EXT-X-MEDIA TYPE=AUDIO).
 */
class MediaPlaylist(val url: String) {
    val segments = ArrayList<M3u8Segment>()
    var keyMethod: String? = null
    var keyUri: String? = null
    var key: String? = null
    var keyIv: String? = null
    var audioPlaylist: MediaPlaylist? = null

    val isValid: Boolean get() = segments.isNotEmpty()

    val isEncrypted: Boolean get() = keyMethod != null && keyMethod != "NONE"
}

/**
 * Reads HLS playlists for the download library: a master playlist is followed to its first variant
 * (and its audio rendition), a media playlist gives its segments and key. HlsPatterns holds the
 * tag patterns.
 */
object M3u8Parser {
    private val client by lazy { OkHttpClient() }

    fun isM3u8(url: String, mimeType: String): Boolean = media.hls.isM3u8(url, mimeType)

    /** Fetches and parses the playlist at url; a playlist that can't be read comes back empty (invalid). */
    fun parse(url: String): MediaPlaylist = try {
        parseText(url, fetch(url))
    } catch (e: IOException) {
        MediaPlaylist(url)
    }

    fun parseText(url: String, text: String): MediaPlaylist {
        val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
        val variant = lines.indexOfFirst { it.startsWith("#EXT-X-STREAM-INF") }
        if (variant >= 0) {
            val variantUrl = lines.drop(variant + 1).firstOrNull { !it.startsWith("#") }
                ?: return MediaPlaylist(url)
            val playlist = parse(resolve(url, variantUrl))
            lines.firstOrNull { it.startsWith("#EXT-X-MEDIA") && it.contains("TYPE=AUDIO") }?.let { media ->
                val matcher = HlsPatterns.uriPattern.matcher(media)
                if (matcher.find()) playlist.audioPlaylist = parse(resolve(url, matcher.group(1)!!))
            }
            return playlist
        }
        val playlist = MediaPlaylist(url)
        var duration = 0f
        for (line in lines) {
            when {
                line.startsWith("#EXT-X-KEY") -> {
                    HlsPatterns.methodPattern.matcher(line).let { if (it.find()) playlist.keyMethod = it.group(1) }
                    HlsPatterns.uriPattern.matcher(line).let { if (it.find()) playlist.keyUri = resolve(url, it.group(1)!!) }
                    HlsPatterns.ivPattern.matcher(line).let { if (it.find()) playlist.keyIv = it.group(1) }
                }
                line.startsWith("#EXTINF") -> {
                    HlsPatterns.extinfPattern.matcher(line).let { if (it.find()) duration = it.group(1)!!.toFloatOrNull() ?: 0f }
                }
                !line.startsWith("#") -> {
                    playlist.segments.add(M3u8Segment(resolve(url, line), duration))
                    duration = 0f
                }
            }
        }
        val keyUri = playlist.keyUri
        if (playlist.isEncrypted && keyUri != null) {
            playlist.key = try {
                String(fetchBytes(keyUri), Charsets.ISO_8859_1)
            } catch (e: IOException) {
                null
            }
        }
        return playlist
    }

    private fun resolve(base: String, ref: String): String =
        base.toHttpUrlOrNull()?.resolve(ref)?.toString() ?: ref

    private fun fetch(url: String): String = String(fetchBytes(url))

    private fun fetchBytes(url: String): ByteArray {
        val response = client.newCall(Request.Builder().url(url).build()).execute()
        return response.use {
            if (!it.isSuccessful) throw IOException("code=${it.code}, url=$url")
            it.body?.bytes() ?: throw IOException("no body, url=$url")
        }
    }
}

/**
 * An HLS playlist by its MIME type (one of HlsPatterns.mimeTypes, ignoring case) or, failing
 * that, by a name or url path ending in ".m3u8".
 */
fun isM3u8(name: String, mimeType: String): Boolean {
    val type = mimeType.lowercase(Locale.ROOT)
    if (HlsPatterns.mimeTypes.any { type.contains(it.lowercase(Locale.ROOT)) }) return true
    return name.substringBefore('?').lowercase(Locale.ROOT).endsWith(".m3u8")
}

object HlsDetector {
    fun isHls(url: String, contentType: String): Boolean = isM3u8(url, contentType)
}

/** The pre-check of a link to download: whether it is HLS, and whether its playlist reads. */
object HlsProbe {
    fun isHlsUrl(url: String, contentType: String): Boolean = isM3u8(url, contentType)

    fun probe(url: String): MediaPlaylist = M3u8Parser.parse(url)
}
