package app.decrypt

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.FileInputStream

/**
 * The app's encrypted videos: a file opened as a stream (a content URI) is recognised by the marker in
 * its last 12 bytes.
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
}
