/*
 * Launches GamePlayActivity with extra_id after loading GameDataManager's built-in list, then
 * settles it. One test places a downloaded copy under offlineDir. It checks that the web view
 * loads that copy from the local server on its actual port, and that the server returns the file.
 * The other test passes an unknown id and expects the page to finish with a toast.
 */
package com.raldanor.game.ui

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.context.AppContext
import app.server.WebServerManager
import com.raldanor.game.GameDataManager
import game.ui.GamePlayViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.runPendingComposeFrame
import java.io.File
import java.net.URL
import java.time.Duration

/** Playing an H5 game: a list item opens GamePlayActivity with the game's id; its downloaded copy is served locally. */
@RunWith(RobolectricTestRunner::class)
class GamePlayActivityTest {

    /**
     * The local web server is stopped after each test, so no test inherits another's server.
     */
    @After
    fun stopServer() = WebServerManager.stopServer()

    private fun open(id: Int): GamePlayActivity {
        runPendingComposeFrame()
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // The list is loaded before launch; the unknown-id test relies on 12345 not being among
        // its games.
        runBlocking { GameDataManager.loadGameList() }
        val intent = Intent(RuntimeEnvironment.getApplication(), GamePlayActivity::class.java).putExtra("extra_id", id)
        val activity = Robolectric.buildActivity(GamePlayActivity::class.java, intent).setup().get()
        // Fifty rounds give 5 s of looper time and at least half a second of real time for the
        // server and the page to start.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
        return activity
    }

    @Test
    fun aDownloadedGameLoadsFromTheLocalServer() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        File(GameDataManager.offlineDir, "dynamic_game_chop_io").apply { mkdirs() }.let {
            File(it, "dynamic_game_config.json")
                .writeText("""{"jump_type":"h5","jump_info":{"url":"http://127.0.0.1:%d/dynamic_game_chop_io/index.html"}}""")
            File(it, "index.html").writeText("<p>chop</p>")
        }
        val activity = open(7)

        // ViewModelProvider scoped to the activity returns the same GamePlayViewModel the activity
        // uses, so this is the page's own web view.
        val webView = ViewModelProvider(activity)[GamePlayViewModel::class.java].webView
        val url = "http://127.0.0.1:${WebServerManager.serverPort}/dynamic_game_chop_io/index.html"
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // A real HTTP read shows the server answers with the index.html written above.
        assertEquals("<p>chop</p>", URL(url).readText())
    }

    @Test
    fun anUnknownGameClosesThePageWithItsMessage() {
        val activity = open(12345)
        assertTrue(activity.isFinishing)
        assertEquals(RuntimeEnvironment.getApplication().getString(com.raldanor.musicplayer.R.string.no_game_ads), ShadowToast.getTextOfLatestToast())
    }
}
