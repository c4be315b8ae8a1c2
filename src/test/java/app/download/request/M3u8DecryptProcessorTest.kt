/*
 * Checks M3u8DecryptProcessor, which decrypts AES-128 HLS segment files in place. One test calls
 * decryptFiles with a text key and IV. One uses the key M3u8Parser fetched from a playlist on
 * local HTTP. One runs a finished HLS task through DownloadConfig's first file resolver and
 * expects one merged file. Each test first encrypts known bytes with AES/CBC/PKCS5Padding, so a
 * pass means exactly those bytes came back.
 */
package app.download.request

import app.download.manager.DownloadConfig
import app.download.source.AttachmentUrl
import app.download.source.DownloadUrl
import app.util5.JsonUtils
import com.raldanor.dd.publish.TaskInfo
import com.sun.net.httpserver.HttpServer
import media.hls.M3u8Parser
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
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
        // 10,000 bytes is an exact multiple of the 16-byte block, so PKCS5 padding adds a whole
        // block and each encrypted segment is 10,016 bytes long.
        val plain = ByteArray(10_000) { (it % 127).toByte() }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        val encrypted = cipher.doFinal(plain)
        val segments = (1..2).map { File.createTempFile("seg$it", ".ts").apply { writeBytes(encrypted) } }

        // With a null key the files must come back byte for byte as written; the same list is then
        // decrypted for real.
        M3u8DecryptProcessor.decryptFiles(null, iv, ArrayList(segments.map { it.path }))
        segments.forEach { assertArrayEquals(encrypted, it.readBytes()) }

        M3u8DecryptProcessor.decryptFiles(key, iv, ArrayList(segments.map { it.path }))
        segments.forEach { assertArrayEquals(plain, it.readBytes()) }
    }

    @Test
    fun aPlaylistsKeyOfAnyBytesDecryptsItsSegments() {
        // Every byte lies from 0x80 (index 0) up to 0xE9 (index 15, 0x80 + 105), so none is an
        // ASCII character: the key only survives if the parser keeps the fetched body as raw
        // bytes.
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
        // The server stops in finally right after parsing, so parse must already have fetched the
        // key from the relative URI k.bin.
        val playlist = try { M3u8Parser.parse("http://127.0.0.1:${server.address.port}/v.m3u8") } finally { server.stop(0) }
        val plain = "segment data".toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The playlist's key line has no IV attribute, so this single-block segment decrypts only
        // if playlist.keyIv yields the same IV this cipher uses.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec("0000000000000000".toByteArray()))
        val segment = File.createTempFile("seg", ".ts").apply { writeBytes(cipher.doFinal(plain)) }
        M3u8DecryptProcessor.decryptFiles(playlist.key, playlist.keyIv, arrayListOf(segment.path))
        assertArrayEquals(plain, segment.readBytes())
    }

    /** A finished HLS task, run through the engine's file processors as HttpDownloadTaskImpl runs them: its playlist file becomes the decrypted segments, merged in order. */
    @Test
    fun aFinishedPlaylistBecomesItsDecryptedSegmentsMerged() {
        val key = "0123456789abcdef"
        val iv = "fedcba9876543210"
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The scoped-storage check (TaskInfo.filePath) reads the first external storage dir, which Robolectric only has once one is added.
        ShadowEnvironment.addExternalDir("external")
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "hls").apply { mkdirs() }
        val plains = listOf("first segment".toByteArray(), "second segment".toByteArray())
        plains.forEachIndexed { i, plain ->
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
            File(dir, "s$i.ts").writeBytes(cipher.doFinal(plain))
        }
        File(dir, "index.mp4").writeText("#EXTM3U\n")
        val url = DownloadUrl("http://127.0.0.1/index.m3u8").apply {
            attachmentUrls = listOf(AttachmentUrl("http://127.0.0.1/s0.ts", "s0.ts", 2), AttachmentUrl("http://127.0.0.1/s1.ts", "s1.ts", 2))
        }
        val task = TaskInfo("hls", url, 0L).apply {
            fileDir = dir.path
            fileName = "index.mp4"
            mimeType = "video/m3u8"
            extInfoJson = JsonUtils.toJson(mapOf("download_ext_video_key" to key, "download_ext_video_key_iv" to iv))
        }
        // DownloadConfig.processors is a shared list: it is copied here and restored in finally,
        // so other tests see the original processors even if resolving throws.
        val processors = ArrayList(DownloadConfig.processors)
        DownloadConfig.processors.apply { clear(); add(M3u8DecryptProcessor()); add(DownloadFileProcessor()) }
        val file = try {
            DownloadConfig.fileResolvers[0].resolveFile(ProcessChain(1, task))
        } finally {
            DownloadConfig.processors.apply { clear(); addAll(processors) }
        }

        // The result is the two segments decrypted and joined in attachment order. The task's
        // contentLength is set to the merged size, and the segment files are gone afterwards.
        assertArrayEquals(plains[0] + plains[1], file.readBytes())
        assertEquals(file.length(), task.contentLength)
        assertFalse(File(dir, "s0.ts").exists() || File(dir, "s1.ts").exists())
    }
}
