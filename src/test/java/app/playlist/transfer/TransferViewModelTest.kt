/*
 * Checks TransferViewModel's handling of playlists read from another app. updateEntities filters
 * and sorts them, SelectAllOrNot toggles selectedNames, and BeginTransferPlaylist turns only the
 * selected names into audio playlists with their songs. The import test stores three songs first,
 * waits for the completion callback, and then reads the results back on a worker thread. That same
 * thread deletes the rows it made before the assertions run.
 */
package app.playlist.transfer

import android.os.Looper
import app.context.AppContext
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import playlist.PlaylistTransferItem

/**
 * Importing playlists from another app: the page lists the playlists read from its backup
 * (TransferViewModel.updateEntities), selects them all or none, and imports the chosen ones as the app's
 * own playlists with their songs.
 */
@RunWith(RobolectricTestRunner::class)
class TransferViewModelTest {
    /**
     * The song ids are stored as a list, and the third argument is always null here.
     */
    private fun item(name: String, vararg ids: String) = PlaylistTransferItem(name, ids.toList(), null)

    @Test
    fun emptyPlaylistsAreDroppedAndTheRestSortByFirstLetterIgnoringCase() {
        val vm = TransferViewModel()
        // "Empty" has no songs and is dropped. The rest sort as a, B, r, r, and rock stays ahead
        // of rap, since only the first letter is compared.
        vm.updateEntities(listOf(item("rock", "1"), item("Empty"), item("ambient", "2"), item("Blues", "3"), item("rap", "4")))
        assertEquals(listOf("ambient", "Blues", "rock", "rap"), vm.entities.map { it.playlistName })
    }

    @Test
    fun selectAllTogglesBetweenEveryPlaylistAndNone() {
        val vm = TransferViewModel()
        vm.updateEntities(listOf(item("a", "1"), item("b", "2")))
        // The first toggle selects every listed name in list order, and the second clears them.
        vm.dispatch(TransferViewModel.Action.SelectAllOrNot)
        assertEquals(listOf("a", "b"), vm.selectedNames.toList())
        vm.dispatch(TransferViewModel.Action.SelectAllOrNot)
        assertTrue(vm.selectedNames.isEmpty())
    }

    @Test
    fun importingCreatesTheChosenPlaylistsWithTheirSongs() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // The three song rows must exist before import so the cross references point at real
        // songs.
        thread { MediaDatabase.instance.audioDao().updateAudios(AudioInfo(id = "t1"), AudioInfo(id = "t2"), AudioInfo(id = "t3")) }.join()
        val vm = TransferViewModel()
        vm.updateEntities(listOf(item("Road trip", "t1", "t2"), item("Sleep", "t3")))
        // Only Road trip is chosen, so Sleep must not be imported.
        vm.selectedNames.add("Road trip")
        var done = false
        // The callback marks completion, and the loop below polls it.
        vm.dispatch(TransferViewModel.Action.BeginTransferPlaylist { done = true })
        val end = System.currentTimeMillis() + 60_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done)
        var names = emptyList<String>()
        var songs = emptySet<String>()
        thread {
            // Listed where the Playlists tab reads the user's playlists (audio playlists, type 1).
            names = AudioDatabase.playlistDao.findPlaylists(1, listOf(0, 1, 2)).map { it.name }
            val imported = AudioDatabase.playlistDao.findByTypeAndName(1, "Road trip")
            // Cross references are looked up only for the three test ids; videoId holds each
            // song's id.
            if (imported != null) songs = AudioDatabase.playlistDao.getCrossRefs(imported.id, "t1", "t2", "t3").map { it.videoId }.toSet()
            // Cleanup runs inside the worker before any assertion, so the rows are removed even
            // when an assertion then fails.
            imported?.let { AudioDatabase.playlistDao.deleteById(it.id) }
            MediaDatabase.instance.audioDao().deleteByIds(arrayListOf("t1", "t2", "t3"))
        }.join()
        // On failure, the message lists the playlist names that were found.
        assertTrue(names.toString(), "Road trip" in names && "Sleep" !in names)
        assertEquals(setOf("t1", "t2"), songs)
    }
}
