package app.music.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.audio.model.FixAudioInfo
import app.compose.NavigationHelper
import app.context.AppContext
import app.media6.MediaDelegate
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import java.lang.ref.SoftReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.awaitValue
import testsupport.clickInWindows
import testsupport.onDbThread
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes

/**
 * Me → Fix opens the fix-song page, which lists the songs whose stored match waits to be applied
 * (the match's title and artist over the song's own title) with "Fix all" under them; a row's Fix applies it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class FixSongPageTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var nav: NavHostController

    /** A song whose stored match waits to be applied (status 1), and the Me page, from which Fix opens the page. */
    private fun openFixPageFromMe() {
        AppContext.sContext = context
        val song = AudioInfo(id = "fix-1").apply { path = "/music/track01.mp3"; title = "track01"; dorreRixStatus = 1 }
        onDbThread {
            MediaDatabase.instance.audioDao().updateAudios(song) // its INSERT OR REPLACE
            MediaDelegate.audioFixDelegate.insertFixedAudios(listOf(
                FixAudioInfo("fix-1", 0, "Matched Title", "Matched Artist", null, null, null, null, null, null, null, null, null, null, "", null)
            ))
        }
        AudioDataManager.previousAudioLiveData.value = listOf(song)
        runPendingComposeFrame()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            nav = rememberNavController()
            NavigationHelper.navController = SoftReference(nav)
            NavHost(nav, app.nav.MinePage.route) {
                composable(app.nav.MinePage.route) { app.nav.MinePage.Content(it) }
                composable(app.nav.FixSongPage.route) { app.nav.FixSongPage.Content(it) } // as RootNavHost holds them
            }
        }
        assertNotNull("Me shows Fix", clickInWindows("${context.getString(R.string.common_fix)} ${context.getString(R.string.fix_share_vip_info_title)}"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("fix_song", nav.currentDestination?.route)
    }

    /** The texts on screen once [text] shows, the main looper run meanwhile (the page's list is loaded through it). */
    private fun shownWithin(text: String): List<String> =
        awaitValue { windowNodes().flatMap { texts(it) }.takeIf { text in it } } ?: windowNodes().flatMap { texts(it) }

    @Test
    fun meFixOpensThePageWithTheMatchedSongs() {
        openFixPageFromMe()
        val shown = shownWithin("Matched Title")
        assertTrue(shown.toString(), "Matched Title" in shown && "Matched Artist" in shown && "track01" in shown)
        assertTrue(context.getString(2131952038) in shown) // Fix all
    }

    /** A row's Fix stores the match on the song (status 2, the fixed name and artist) and takes the row off the list. */
    @Test
    fun fixAppliesTheMatchToTheSong() {
        openFixPageFromMe()
        shownWithin("Matched Title")
        assertNotNull(clickInWindows(context.getString(2131952037)))
        var stored: AudioInfo? = null
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end && stored?.dorreRixStatus != 2) {
            shadowOf(Looper.getMainLooper()).idle()
            stored = onDbThread { AudioDataManager.queryAudioById("fix-1") }
        }
        assertEquals(2, stored?.dorreRixStatus)
        assertEquals("Matched Title", stored?.dorreRixName)
        assertEquals("Matched Artist", stored?.fixArtist)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("Matched Title" in windowNodes().flatMap { texts(it) })
    }

    /** A row's Ignore takes the last waiting match off the list, and "Fix all" goes with it. */
    @Test
    fun ignoringTheLastMatchHidesFixAll() {
        openFixPageFromMe()
        shownWithin("Matched Title")
        assertNotNull(clickInWindows(context.getString(2131952139)))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(context.getString(2131952038) in windowNodes().flatMap { texts(it) })
    }

    /**
     * The list: matched songs waiting to be applied (status 1) before applied ones (status 2); a song with a fix id
     * takes the record of that id; a record without a singer, or a song of status 0, is not listed.
     */
    @Test
    fun theListOrdersMatchedSongsAndDropsUnusableOnes() {
        AppContext.sContext = context
        fun record(id: String, fixId: Int, singer: String?) =
            FixAudioInfo(id, fixId, "T-$id", singer, null, null, null, null, null, null, null, null, null, null, "", null)
        fun song(id: String, status: Int, fixId: Int? = null) =
            AudioInfo(id = id).apply { path = "/music/$id.mp3"; dorreRixStatus = status; this.fixId = fixId }
        val songs = listOf(song("s-b", 2), song("s-a", 1, 7), song("s-c", 1), song("s-d", 0))
        onDbThread {
            MediaDatabase.instance.audioDao().updateAudios(*songs.toTypedArray())
            MediaDelegate.audioFixDelegate.insertFixedAudios(listOf(record("other", 7, "S"), record("s-b", 0, "S"), record("s-c", 0, null), record("s-d", 0, "S")))
        }
        AudioDataManager.previousAudioLiveData.value = songs
        val viewModel = DorreRixViewModel()
        val listed = { viewModel.songList.map { it.audio.id }.filter { it.startsWith("s-") } }
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end && listed().size < 2) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("s-a", "s-b"), listed())
        assertEquals("T-other", viewModel.songList.first { it.audio.id == "s-a" }.fixInfo.title)
    }
}
