package app.intent2

import app.context.AppContext
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetSocketAddress

/**
 * The download into a file that the ringtone of an online song, the cover clarifier and the theme resources go
 * through (url.downloadToFile): a server's error answer is no download, so a later try fetches the file.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadFileTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun anErrorAnswerSavesNothingAndALaterTryDownloads() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        var status = 404
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/song.mp3") { exchange ->
            exchange.sendResponseHeaders(status, 4)
            exchange.responseBody.use { it.write("song".toByteArray()) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/song.mp3"
            val file = File(folder.root, "song.mp3")
            assertFalse(url.downloadToFile(file, null))
            assertFalse(file.exists())

            status = 200
            assertTrue(url.downloadToFile(file, null))
            assertEquals("song", file.readText())
        } finally {
            server.stop(0)
        }
    }
}
