/*
 * Builds a playlist holding two songs, then selects one of them in a MusicBatchOperationViewModel
 * set up for that playlist. The test checks that the playlist action leaves only the other song.
 * members reads the playlist's cross-references on a joined worker thread. The test polls members
 * while draining the main looper, until the set is just s2 or 60 seconds pass.
 */
package app.music.ui

import android.os.Looper
import app.context.AppContext
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** The batch page in a playlist: its first action takes the selected songs out of that playlist. */
@RunWith(RobolectricTestRunner::class)
class MusicBatchOperationTest {

    // Room refuses queries on the main thread, which is the test's thread.
    private fun members(playlistId: String): Set<String> {
        // Written by the worker thread's lambda; join() makes that write visible here before the
        // value is returned.
        var result: Set<String> = emptySet()
        thread {
            // Only each row's videoId is kept, collected into a set, so row order and duplicates
            // do not affect the comparisons.
            result = AudioDatabase.playlistDao.getCrossRefsByIds(playlistId, listOf(0, 1, 2)).map { it.videoId }.toSet()
        }.join()
        return result
    }

    @Test
    fun inAPlaylistTheBatchActionRemovesTheSelectedSongs() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        thread { AudioDatabase.playlistDao.insert(Playlist("pl-1", "Mine")) }.join()
        // addFilesToPlaylist returns a job, and joining it inside runBlocking waits until both
        // songs are linked.
        runBlocking { AudioDataManager.addFilesToPlaylist("pl-1", "s1", "s2").join() }
        assertEquals(setOf("s1", "s2"), members("pl-1"))
        val viewModel = MusicBatchOperationViewModel().apply {
            playlistId = "pl-1"
            // The "play_list" source type, together with playlistId, ties the batch page to pl-1.
            sourceType.value = "play_list"
        }
        val song = UIAudioInfo("s1", "One", "", "", null, AudioInfo(id = "s1"), false, "")
        viewModel.items.add(song)
        // The song is added to items before the click, so the click acts on a listed item.
        viewModel.onAction(MusicAction.ItemClickAction(song))

        viewModel.onAction(MusicAction.PlaylistAction)

        val end = System.currentTimeMillis() + 60_000
        while (members("pl-1") != setOf("s2") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(setOf("s2"), members("pl-1"))
    }
}
