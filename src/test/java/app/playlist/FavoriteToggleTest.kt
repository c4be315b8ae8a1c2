/*
 * Scans one file into the database, loads the favourite store on a main-dispatcher scope, then
 * taps the same song twice. After each tap it checks both the store's own isCollected answer and
 * the cross-reference rows stored under the favourites playlist id. waitFor drives the main
 * looper, where the store's work runs. It returns quietly when its minute runs out, so each wait
 * is followed by its own assert.
 */
package app.playlist

import android.os.Looper
import app.context.AppContext
import app.media.audio.AudioRepo
import com.raldanor.ta.database.AudioDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import media.MediaQuery
import media.QueryType
import media.SortField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import testsupport.onDbThread

/** Favourite a song (the player's heart, FavoritePlaylistStore.toggleCollect): a first tap favours it, a second one takes it out again. */
@RunWith(RobolectricTestRunner::class)
class FavoriteToggleTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theHeartFavoursASongAndASecondTapTakesItOut() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Fav")
        File(root, "liked.mp3").writeBytes(ByteArray(16))
        val repo = AudioRepo()
        // Only the second part of the scan's result, the songs, is kept, and its audioId is the
        // key the store works with.
        val (_, songs) = onDbThread { repo.loadFolderAudioToDb(root.path, true, null) }
        onDbThread { repo.queryAudioInfoList(MediaQuery(QueryType.FOLDER, SortField.NAME, false, folderPaths = listOf(root.path)), false) }
        val id = songs.single().audioId
        fun stored() = onDbThread {
            // Reading the rows straight from the dao checks what the store has written, separately
            // from its in-memory answer; only each row's videoId is kept.
            AudioDatabase.playlistDao.getCrossRefsByIds("collection_audio_palylist_id", listOf(0, 1, 2)).map { it.videoId }
        }

        // load runs on Dispatchers.Main, which advances only as waitFor idles the main looper;
        // cancelling the scope in finally stops anything it still has running.
        val scope = CoroutineScope(Dispatchers.Main)
        try {
            scope.launch { FavoritePlaylistStore.load() }
            waitFor { FavoritePlaylistStore.isInitialized }
            assertTrue(FavoritePlaylistStore.isInitialized)

            // runBlocking lets the suspend call finish before the wait, which then gives the main
            // looper time for any work the toggle posts there.
            runBlocking { FavoritePlaylistStore.toggleCollect(id) }
            waitFor { FavoritePlaylistStore.isCollected(id) }
            assertTrue(FavoritePlaylistStore.isCollected(id))
            assertEquals(listOf(id), stored())

            // A second tap on the same id takes the song out, so no row is left for it.
            runBlocking { FavoritePlaylistStore.toggleCollect(id) }
            waitFor { !FavoritePlaylistStore.isCollected(id) }
            assertFalse(FavoritePlaylistStore.isCollected(id))
            assertEquals(emptyList<String>(), stored())
        } finally {
            scope.cancel()
        }
    }
}
