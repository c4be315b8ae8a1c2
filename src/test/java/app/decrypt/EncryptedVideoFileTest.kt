package app.decrypt

import com.raldanor.ry.encrypt.EncryptIndex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.FileInputStream
import java.io.RandomAccessFile

/**
 * The app's encrypted videos: a file opened as a stream (a content URI) is recognised by the marker in
 * its last 12 bytes, and a read that crosses the end of the encrypted head stops at the bytes that remain.
 */
@RunWith(RobolectricTestRunner::class)
class EncryptedVideoFileTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aStreamWithTheMarkerAtItsEndIsEncrypted() {
        // First word 0 points nowhere, second word is the container's tag, the marker closes the file.
        val head = byteArrayOf(0, 0, 0, 0) + java.nio.ByteBuffer.allocate(4).putInt(1718909296).array()
        val file = folder.newFile("clip.mp4").apply { writeBytes(head + ByteArray(100) + "NEMO ENCRYPT".toByteArray()) }
        FileInputStream(file).use { assertTrue(EncryptFileUtil.hasValidHeader(it)) }
    }

    @Test
    fun aReadAcrossTheEncryptedHeadEndsWithTheRemainingBytes() {
        val file = folder.newFile("clip2.mp4").apply { writeBytes(ByteArray(100)) }
        RandomAccessFile(file, "r").use { raf ->
            val reader = EncryptedVideoReader(false)
            reader.file = raf
            reader.index = EncryptIndex().apply { encryptVideoLen = 40 }
            raf.seek(30)
            reader.position = 30
            reader.bytesRemaining = 20
            assertEquals(20, reader.read(ByteArray(64), 0, 50))
            assertEquals(-1, reader.read(ByteArray(64), 0, 50))
        }
    }
}
