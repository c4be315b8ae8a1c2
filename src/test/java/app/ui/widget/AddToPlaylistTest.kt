/*
 * Drives the add-to-playlist row tap against a Robolectric database. One audio file is scanned
 * into the store, a playlist is inserted, and a PlaylistItemClick is invoked with playlist
 * objects; the click is built from two recording callbacks, the dialog's view model and the song's
 * id. Database work runs through onDbThread. The view model's row marks reach dialog.dataIds only
 * as the main looper is idled, so the playlist tap is followed by a polling wait before the
 * assertions. The ViewModelStore is cleared in finally so the view model does not outlive the
 * test.
 */
package app.ui.widget

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import app.media.audio.AudioRepo
import app.music.ui.AddToPlaylistViewModel
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistDataId
import datamanager.AudioDataManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * The add-to-playlist dialog's row tap (PlaylistSelectHandler, as AddToPlaylistDialog's list builds it
 * with the dialog's close and "create playlist"): a playlist row adds the song and marks the row;
 * the "new playlist" row closes the dialog and opens the create dialog without adding anything.
 */
@RunWith(RobolectricTestRunner::class)
class AddToPlaylistTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aPlaylistRowAddsTheSongAndTheNewRowOpensCreate() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        // The folder holds one file, so single() below fails unless the scan stores exactly one
        // visible song.
        val dir = folder.newFolder("Pick").also { File(it, "picked.mp3").writeBytes(ByteArray(16)) }
        onDbThread { AudioRepo().loadFolderAudioToDb(dir.path, true, null) }
        val song = onDbThread { AudioDataManager.queryAllVisibleAudio() }.single()
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("pl_pick", "Picks", fileType = 1)) }
        val store = ViewModelStore()
        try {
            val dialog = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[AddToPlaylistViewModel::class.java]
            val calls = mutableListOf<String>()
            val tap = PlaylistItemClick({ calls += "close" }, { calls += "create" }, dialog, arrayOf(song.id), "song_menu")
            // Reads the playlist back from the database on each call, so it sees what the tap
            // added; a missing playlist or an empty song list gives an empty id list.
            fun stored() = onDbThread { runBlocking { AudioDataManager.queryPlaylist("pl_pick") } }?.audioList.orEmpty().map { it.id }
            fun idleUntil(done: () -> Boolean) {
                // Polls for at most 60 seconds, idling the main looper between checks; on timeout
                // it just returns and leaves the following assertions to report the failure.
                val end = System.currentTimeMillis() + 60_000
                while (!done() && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
            }

            val picks = Playlist("pl_pick", "Picks", fileType = 1)
            tap(picks)
            // The row mark only appears after main-looper work runs, so wait for it before reading
            // the store.
            idleUntil { PlaylistDataId("pl_pick") in dialog.dataIds }
            assertEquals(listOf(song.id), stored())
            assertTrue(PlaylistDataId("pl_pick") in dialog.dataIds)
            assertEquals(emptyList<String>(), calls)

            // This reserved id marks the "new playlist" row. The recorded order shows close is
            // called before create. No wait is needed, since the assertion right after the tap
            // requires both callbacks to have run within it.
            tap(Playlist().apply { id = "add_play_list_id" })
            assertEquals(listOf("close", "create"), calls)
        } finally {
            store.clear()
        }
    }
}
