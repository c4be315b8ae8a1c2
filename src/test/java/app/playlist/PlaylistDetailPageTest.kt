package app.playlist

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** Opening a playlist (route playlist_detail/{id}: playlistDetailScreen runs PlaylistDetailPageInitJob): the page shows its name. */
@RunWith(RobolectricTestRunner::class)
class PlaylistDetailPageTest {

    @Test
    fun theOpenedPlaylistsNameAndCountAreShown() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // Room refuses database work on the main thread, which is the test's thread.
        thread { AudioDatabase.playlistDao.insert(Playlist("detail_p1", "Rock", fileType = 1)) }.join()
        val store = ViewModelStore()
        try {
            val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[PlaylistDetailViewModel::class.java]
            runBlocking { PlaylistDetailPageInitJob(viewModel, "detail_p1")(this) }
            assertEquals(-1, viewModel.getState().count)
            val end = System.currentTimeMillis() + 5_000
            while (viewModel.getState().name != "Rock" && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals("Rock", viewModel.getState().name)
            // No songs yet: the page shows its empty state.
            assertEquals(0, viewModel.getState().count)
            assertEquals(true, viewModel.getState().isEditAble)
        } finally {
            store.clear()
        }
    }
}
