/*
 * Inserts two audio playlists on a worker thread, opens the first through PlaylistDetailViewModel
 * and its init job, then sends the delete-tip and confirm events and checks that only the opened
 * playlist is gone. Every database call runs on a short-lived thread that is joined at once. Waits
 * poll while draining Robolectric's main looper. The finally block clears the ViewModelStore and
 * removes the surviving playlist.
 */
package app.playlist

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** Deleting a playlist from its page (More → Delete → the tip's confirm sends EmptyEvent): the opened playlist is removed, the others stay. */
@RunWith(RobolectricTestRunner::class)
class PlaylistDeleteTest {

    @Test
    fun confirmingTheDeleteTipRemovesTheOpenedPlaylist() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // The join blocks until both rows exist, so the init job below always finds del_p1.
        thread {
            AudioDatabase.playlistDao.insert(Playlist("del_p1", "Old songs", fileType = 1))
            AudioDatabase.playlistDao.insert(Playlist("del_p2", "Keep me", fileType = 1))
        }.join()
        val store = ViewModelStore()
        try {
            // The store owns the view model; clearing it in finally ends the view model's scope.
            val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[PlaylistDetailViewModel::class.java]
            runBlocking { PlaylistDetailPageInitJob(viewModel, "del_p1")(this) }
            // Loading goes on after the init job returns, so the state's name is polled until it
            // reads the stored playlist's name.
            waitFor { viewModel.getState().name == "Old songs" }

            // The tip is shown first, and only then is the confirming EmptyEvent sent.
            viewModel.dispatch(PlaylistDialogEvent.ShowDeleteTipDialog(true))
            viewModel.dispatch(PlaylistDialogEvent.EmptyEvent.INSTANCE)

            waitFor { find("del_p1") == null }
            assertNull(find("del_p1"))
            assertEquals("Keep me", find("del_p2")?.name)
        } finally {
            store.clear()
            // Only del_p2 is removed here, since the test itself deletes del_p1.
            thread { AudioDatabase.playlistDao.deleteById("del_p2") }.join()
        }
    }

    /**
     * The worker writes the captured variable, and the join makes that write visible here; the
     * result stays null when nothing was assigned.
     */
    private fun find(id: String): Playlist? {
        var found: Playlist? = null
        thread { found = AudioDatabase.playlistDao.findById(id) }.join()
        return found
    }

    /**
     * Gives up after 60 seconds without failing, leaving the assertions that follow to report a
     * timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            // Runs the work posted to the main looper, such as state updates, before checking
            // again.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
