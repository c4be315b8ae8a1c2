/*
 * Inserts playlist p1 into the Room database, builds RecommendViewModel in a private
 * ViewModelStore, sets its playlist card to p1 and sends a PlayAction with no songs. It then polls
 * the playlist history off the main thread until p1 has an entry, idling the main looper between
 * polls. Finally it checks a play count of 1 and that p1 is still in the playlist table. The store
 * is cleared in finally so the view model is torn down.
 */
package app.home

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** Playing the Discover page's playlist card counts one play of that playlist, and the playlist stays. */
@RunWith(RobolectricTestRunner::class)
class RecommendPlaylistPlayTest {

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
    }

    // Room refuses database work on the main thread, which is the test's thread.
    private fun <T> offMain(block: () -> T): T {
        // runCatching captures any throwable from the worker, and getOrThrow rethrows it on the
        // test thread after join. A failing query therefore fails the test instead of ending only
        // the worker.
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    @Test
    fun playingThePlaylistCardCountsAPlayAndKeepsThePlaylist() {
        offMain { AudioDatabase.playlistDao.insert(Playlist("p1", "Rock", fileType = 1)) }
        val store = ViewModelStore()
        try {
            val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[RecommendViewModel::class.java]
            viewModel.playlist.value = RecommendPlaylistData(playlistId = "p1", name = "Rock")
            // The action carries no songs; only its playlist id ties it to p1.
            viewModel.handleAction(HomeAction.PlayAction(songs = emptyList(), title = "Rock", from = "playlist", playlistId = "p1"))

            val deadline = System.currentTimeMillis() + 60_000
            while (offMain { AudioDatabase.playlistHistoryDao.findById("p1") } == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            // One PlayAction must give exactly one play. The row found by the loop is read again
            // here.
            assertEquals(1, offMain { AudioDatabase.playlistHistoryDao.findById("p1") }?.playCount)
            assertNotNull("the playlist is kept", offMain { AudioDatabase.playlistDao.findById("p1") })
        } finally {
            store.clear()
        }
    }
}
