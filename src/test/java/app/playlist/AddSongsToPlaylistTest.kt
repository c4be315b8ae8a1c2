/*
 * Scans one 16-byte file into the database, inserts the user playlist pl_add, and builds the
 * page's view model from a fresh ViewModelStore. The view model is given that playlist id and the
 * song as its only item before its tap handler runs. The add is then awaited by reading the stored
 * playlist for up to a minute, idling the main looper between reads, since the handler's work is
 * not finished when it returns.
 */
package app.playlist

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import app.media.audio.AudioRepo
import app.render.toAudioItem
import com.raldanor.ta.database.AudioDatabase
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
 * The add-songs page (route add_to_playlist/{playlistId}): a row's tap (addToGlobalPlaylist) puts the
 * song into the playlist the page was opened for.
 */
@RunWith(RobolectricTestRunner::class)
class AddSongsToPlaylistTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aTappedSongIsAddedToThePlaylist() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val dir = folder.newFolder("Add").also { File(it, "tapped.mp3").writeBytes(ByteArray(16)) }
        onDbThread { AudioRepo().loadFolderAudioToDb(dir.path, true, null) }
        // single() fails the test unless the scan stored exactly one visible song.
        val song = onDbThread { AudioDataManager.queryAllVisibleAudio() }.single()
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("pl_add", "New", fileType = 1)) }
        val store = ViewModelStore()
        try {
            // NewInstanceFactory builds the view model with its no-argument constructor, and the
            // store is cleared in finally so that the view model's onCleared runs even when an
            // assert fails.
            val page = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[AddToPlaylistItemPageViewModel::class.java]
            // The page's set-up for a source list, adding into pl_add (no playlist manager: a user playlist).
            page.roomId = "pl_add"
            page.items.add(toAudioItem(song))
            page.addToGlobalPlaylist(page.items.single())

            // Each call reads the playlist anew, and a playlist that is not found counts as empty
            // through orEmpty.
            fun stored() = onDbThread { runBlocking { AudioDataManager.queryPlaylist("pl_add") } }?.audioList.orEmpty().map { it.id }
            val end = System.currentTimeMillis() + 60_000
            while (stored().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            // Comparing against a one-element list also fails if the song was added twice.
            assertEquals(listOf(song.id), stored())
        } finally {
            store.clear()
        }
    }
}
