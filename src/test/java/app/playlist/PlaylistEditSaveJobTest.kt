package app.playlist

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import app.context.AppContext
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** Editing a playlist (the edit page's Save runs PlaylistEditSaveJob): rename and new cover, no duplicate names. */
@RunWith(RobolectricTestRunner::class)
class PlaylistEditSaveJobTest {

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
    }

    // Room refuses database work on the main thread, which is the test's thread.
    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    private fun stored(id: String): Playlist = offMain { AudioDatabase.playlistDao.findById(id) }!!

    private fun save(original: String, id: String, cover: String, name: String) = offMain {
        runBlocking { PlaylistEditSaveJob(original, id, mutableStateOf(cover), mutableStateOf(name))() }
    }

    @Test
    fun aNewNameAndCoverAreSavedButAnotherPlaylistsNameIsRefused() {
        offMain {
            AudioDatabase.playlistDao.insert(Playlist("p1", "Rock", fileType = 1))
            AudioDatabase.playlistDao.insert(Playlist("p2", "Jazz", fileType = 1))
        }

        save("Rock", "p1", "/covers/customcover.png", "Jazz")
        Thread.sleep(300)
        assertEquals("Rock", stored("p1").name)

        save("Rock", "p1", "/covers/customcover.png", "Blues")
        // The update runs in the app scope; wait for it to reach the table.
        val deadline = System.currentTimeMillis() + 60_000
        while (stored("p1").name != "Blues" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("Blues", stored("p1").name)
        assertEquals("/covers/customcoverplaylist.png", stored("p1").cover)
    }
}
