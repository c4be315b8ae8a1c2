package app.server

import app.context.AppContext
import com.raldanor.game.GameDataManager
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The H5 game job's local server: the game page starts it and loads the offline game files from it. */
@RunWith(RobolectricTestRunner::class)
class WebServerManagerTest {

    @After
    fun stop() = WebServerManager.stopServer()

    private fun start(): Int {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        File(GameDataManager.offlineDir, "g1").apply { mkdirs() }.let {
            File(it, "index.html").writeText("<p>game</p>")
            File(it, "main.js").writeText("go()")
        }
        File(GameDataManager.offlineDir, "index.html").writeText("root")
        val port = ServerSocket(0).use { it.localPort }
        var started = false
        WebServerManager.startServer(port, false, { started = true }, { throw AssertionError(it) })
        assertTrue(started)
        return port
    }

    /** Status, content type and body of a request to the local server. */
    private fun fetch(port: Int, path: String, method: String = "GET"): Triple<Int, String, String> {
        val c = URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection
        c.connectTimeout = 5000
        c.readTimeout = 5000
        c.requestMethod = method
        if (method == "POST") { c.doOutput = true; c.outputStream.use { it.write("a=1".toByteArray()) } }
        val code = c.responseCode
        val body = (if (code < 400) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
        return Triple(code, c.contentType.orEmpty(), body)
    }

    @Test
    fun servesTheOfflineGameFilesWithTheirTypes() {
        val port = start()
        assertEquals(Triple(200, "text/html", "<p>game</p>"), fetch(port, "/g1/index.html"))
        assertEquals(Triple(200, "application/javascript", "go()"), fetch(port, "/g1/main.js"))
        // "/" is the offline directory's index page.
        assertEquals("root", fetch(port, "/").third)
    }

    @Test
    fun missingFilesPathsOutsideTheDirectoryAndPostsGet404() {
        val port = start()
        assertEquals(404, fetch(port, "/g1/none.js").first)
        assertEquals(404, fetch(port, "/g1/../../shared_prefs/x.xml").first)
        assertEquals(404, fetch(port, "/g1/index.html", "POST").first)
    }

    @Test
    fun aSecondStartReusesTheRunningServerAndItsPort() {
        val port = start()
        // Another game page starts it with another port: the running server stays, and so does the port it listens on.
        WebServerManager.startServer(ServerSocket(0).use { it.localPort }, true, {}, { throw AssertionError(it) })
        assertEquals(port, WebServerManager.serverPort)
        assertEquals("root", fetch(WebServerManager.serverPort, "/").third)
    }
}
