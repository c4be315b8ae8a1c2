/*
 * Scans a temporary folder of two files into the library, creates a playlist, and adds both songs
 * through AudioDataManager before the page's init job runs. It then polls the view model's state
 * until the count reaches 2 and checks the name, count and edit flag. Cleanup deletes the
 * playlist's cross-reference rows and the playlist row with raw SQL on MediaDatabase.
 */
package app.playlist

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import app.media.audio.AudioRepo
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.Playlist
import datamanager.AudioDataManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testsupport.onDbThread

/**
 * Opening a playlist (route playlist_detail/{id}: playlistDetailScreen runs PlaylistDetailPageInitJob) after songs
 * were added to it (AudioDataManager.addAudioToPlaylist, as the add-to-playlist dialog does): the page shows its name
 * and its songs' count (the song list shows only while the count is above 0).
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistDetailPageTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theOpenedPlaylistsNameAndCountAreShown() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // An external directory and legacy storage mode are registered with Robolectric's
        // environment before the folder scan runs.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Rocks")
        // Two files, so the count awaited below is 2.
        listOf("a.mp3", "b.mp3").forEach { File(root, it).writeBytes(ByteArray(16)) }
        // Only the scanned songs, the pair's second part, are used, for their audio ids.
        val (_, songs) = onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("detail_p1", "Rock", fileType = 1)) }
        // The join waits for both cross references to be stored, so the page loads the full list.
        runBlocking { AudioDataManager.addAudioToPlaylist("detail_p1", *songs.map { it.audioId }.toTypedArray()).join() }
        val store = ViewModelStore()
        try {
            val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[PlaylistDetailViewModel::class.java]
            runBlocking { PlaylistDetailPageInitJob(viewModel, "detail_p1")(this) }
            // Right after the init job returns, the count is still -1, so the real count arrives
            // later and must be polled.
            assertEquals(-1, viewModel.getState().count)
            val end = System.currentTimeMillis() + 60_000
            while (viewModel.getState().count != 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals("Rock", viewModel.getState().name)
            assertEquals(2, viewModel.getState().count)
            assertEquals(true, viewModel.getState().isEditAble)
        } finally {
            store.clear()
            onDbThread {
                // Cross-reference rows go first, then the playlist row itself.
                MediaDatabase.instance.openHelper.writableDatabase.apply {
                    execSQL("DELETE FROM playlist_video_cross_ref WHERE playlistId = 'detail_p1'")
                    execSQL("DELETE FROM video_play_list WHERE id = 'detail_p1'")
                }
            }
        }
    }
}
