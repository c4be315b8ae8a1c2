package app.playlist

import android.os.Environment
import android.os.Looper
import app.music.ui.MusicHomeViewModel
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.putSongs
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import datamanager.AudioDataManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import testsupport.clickInWindows
import testsupport.onDbThread
import testsupport.texts
import testsupport.tone
import testsupport.windowNodes

/**
 * From the start with songs on the storage, a new playlist's add-songs page (its empty page's prompt) lists the
 * library under "All audio"; ticking two and going back puts them in the playlist, and its page shows them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AddSongsPageTest {

    @Test
    fun theLibraryIsListedAndTwoTickedSongsGoIntoThePlaylist() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val songs = File(context.cacheDir, "songs")
        (1..3).forEach { tone(File(songs, "road_$it.mp3"), 5, title = "Road Song $it") }
        putSongs(songs)
        // The new playlist "Road", as the create dialog stores it.
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("pl_road", "Road", fileType = 1)) }
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = MainActivity.PageIntentFactory.createIntent(context, "playlist", null)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            // The home counts the library's songs once its scan has run,
            assertTrue("the home counts the songs: ${shown()}", shownWithin("3 " + context.getString(MusicHomeViewModel.TAB_ALL_SONGS)))
            // and its later steps have posted the list anew (they run on workers in real time).
            Thread.sleep(3_000)
            shadowOf(Looper.getMainLooper()).idle()
            // A tap while the home still settles may be lost: tap again until the page shows.
            val prompt = context.getString(R.string.can_not_found_music_cover)
            repeat(3) { if (prompt !in shown()) { assertNotNull("the Playlists tab lists Road: ${shown()}", clickInWindows("Road")); shownWithin(prompt, seconds = 20) } }
            assertNotNull("the empty playlist offers to add songs: ${shown()}", clickInWindows(prompt))
            assertTrue("the add-songs page lists the library: ${shown()}", shownWithin("Road Song 3"))
            assertTrue(context.getString(R.string.str_all_audio) in shown())
            assertNotNull(clickInWindows("Road Song 1"))
            assertNotNull(clickInWindows("Road Song 2"))
            controller.get().onBackPressedDispatcher.onBackPressed()
            assertTrue("back on the playlist's page: ${shown()}", shownWithin("Road Song 2") { "Road Song 3" !in it })
            val stored = onDbThread { runBlocking { AudioDataManager.queryPlaylist("pl_road") } }?.audioList.orEmpty()
            assertEquals(setOf("Road Song 1", "Road Song 2"), stored.map { it.title }.toSet())
        } finally {
            controller.pause().stop().destroy()
        }
    }

    private fun shown(): List<String> = windowNodes(merged = false).flatMap { texts(it) }

    private fun shownWithin(text: String, seconds: Long = 60, also: (List<String>) -> Boolean = { true }): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end && !shown().let { text in it && also(it) }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        return shown().let { text in it && also(it) }
    }
}
