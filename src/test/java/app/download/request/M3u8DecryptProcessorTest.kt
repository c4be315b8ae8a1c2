package app.download.request

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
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
}
