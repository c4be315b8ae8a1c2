/*
 * Serves a master playlist, a variant, its key and an audio playlist from a local JDK HttpServer.
 * It checks that M3u8Parser.parse follows the master to the variant's segments, fetches the key
 * text, keeps the IV string as written and loads the audio rendition. A missing path gives an
 * invalid playlist. The server is stopped in finally, so a failed assertion doesn't leave it
 * running. isM3u8 is then checked on names and mime types.
 */
package media.hls

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetSocketAddress

class M3u8ParserTest {

    @Test
    fun masterPlaylistLeadsToVariantSegmentsKeyAndAudio() {
        // Port 0 lets the system pick a free port, which is read back from server.address below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // URIs are relative: k.bin resolves against /video/, giving /video/k.bin. The expected
        // segments come from video/v.m3u8, the first and higher-bandwidth variant; low/v.m3u8 is
        // never served.
        val pages = mapOf(
            "/master.m3u8" to "#EXTM3U\n#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",URI=\"audio/a.m3u8\"\n" +
                "#EXT-X-STREAM-INF:BANDWIDTH=800000\nvideo/v.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=200000\nlow/v.m3u8\n",
            "/video/v.m3u8" to "#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"k.bin\",IV=0x0123\n" +
                "#EXTINF:4.0,\nseg0.ts\n#EXTINF:3.5,\nseg1.ts\n#EXT-X-ENDLIST\n",
            "/video/k.bin" to "0123456789abcdef",
            "/audio/a.m3u8" to "#EXTM3U\n#EXTINF:4.0,\na0.aac\n#EXT-X-ENDLIST\n",
        )
        pages.forEach { (path, text) ->
            server.createContext(path) { exchange ->
                val bytes = text.toByteArray()
                // The length is sent up front and matches the body written next.
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        try {
            val playlist = M3u8Parser.parse("$base/master.m3u8")
            assertTrue(playlist.isValid)
            assertEquals(listOf("$base/video/seg0.ts", "$base/video/seg1.ts"), playlist.segments.map { it.url })
            assertTrue(playlist.isEncrypted)
            assertEquals("0123456789abcdef", playlist.key)
            assertEquals("0x0123", playlist.keyIv)
            assertEquals(listOf("$base/audio/a0.aac"), playlist.audioPlaylist!!.segments.map { it.url })
            // No context matches /missing.m3u8, so the server answers 404 and the parsed result
            // must be invalid.
            assertFalse(M3u8Parser.parse("$base/missing.m3u8").isValid)
        } finally {
            server.stop(0)
        }
        // The mime type alone marks the first, despite its case; the second is found by its .M3U8
        // ending despite the query string and empty type.
        assertTrue(isM3u8("clip.mp4", "Application/X-MpegURL"))
        assertTrue(isM3u8("http://h/index.M3U8?token=1", ""))
        assertFalse(isM3u8("song.mp3", "audio/mpeg"))
    }
}
