package app.download.request

import com.sun.net.httpserver.HttpServer
import media.hls.M3u8Parser
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetSocketAddress
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class M3u8DecryptProcessorTest {

    @Test
    fun segmentsAreDecryptedInPlaceAndLeftAloneWithoutKey() {
        val key = "0123456789abcdef"
        val iv = "fedcba9876543210"
        val plain = ByteArray(10_000) { (it % 127).toByte() }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        val encrypted = cipher.doFinal(plain)
        val segments = (1..2).map { File.createTempFile("seg$it", ".ts").apply { writeBytes(encrypted) } }

        M3u8DecryptProcessor.decryptFiles(null, iv, ArrayList(segments.map { it.path }))
        segments.forEach { assertArrayEquals(encrypted, it.readBytes()) }

        M3u8DecryptProcessor.decryptFiles(key, iv, ArrayList(segments.map { it.path }))
        segments.forEach { assertArrayEquals(plain, it.readBytes()) }
    }

    @Test
    fun aPlaylistsKeyOfAnyBytesDecryptsItsSegments() {
        val key = ByteArray(16) { (0x80 + it * 7).toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        mapOf("/v.m3u8" to "#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"k.bin\"\n#EXTINF:4.0,\ns.ts\n".toByteArray(), "/k.bin" to key)
            .forEach { (path, bytes) ->
                server.createContext(path) { exchange ->
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    exchange.responseBody.use { it.write(bytes) }
                }
            }
        server.start()
        val playlist = try { M3u8Parser.parse("http://127.0.0.1:${server.address.port}/v.m3u8") } finally { server.stop(0) }
        val plain = "segment data".toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec("0000000000000000".toByteArray()))
        val segment = File.createTempFile("seg", ".ts").apply { writeBytes(cipher.doFinal(plain)) }
        M3u8DecryptProcessor.decryptFiles(playlist.key, playlist.keyIv, arrayListOf(segment.path))
        assertArrayEquals(plain, segment.readBytes())
    }
}
