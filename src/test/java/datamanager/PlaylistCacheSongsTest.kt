/*
 * Loads two songs into the database and stores a playlist. Both songs are added with
 * addAudioToPlaylist. The main looper then runs until playlistLiveData lists that playlist with
 * two songs, or 60 s pass. tearDown removes the playlist's rows with raw SQL, so that a later test
 * using the same database instance finds no "pl_cache".
 */
package datamanager

import android.os.Looper
import app.context.AppContext
import app.media.audio.AudioRepo
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.Playlist
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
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
 * The playlists the Playlists tab lists (AudioDataManager.playlistLiveData) after songs are added to one
 * (addAudioToPlaylist, as the add-to-playlist dialog does): the playlist is listed with its songs, so the tab shows
 * their count and cover.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistCacheSongsTest {

    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        // The SQL runs on the database thread, as the other database calls here do. Cross
        // references go first, then the playlist row, both matched by the id "pl_cache".
        onDbThread {
            MediaDatabase.instance.openHelper.writableDatabase.apply {
                execSQL("DELETE FROM playlist_video_cross_ref WHERE playlistId = 'pl_cache'")
                execSQL("DELETE FROM video_play_list WHERE id = 'pl_cache'")
            }
        }
    }

    @Test
    fun aPlaylistIsListedWithTheSongsAddedToIt() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Cached")
        // Sixteen zero bytes each: only the files' names and existence matter to the folder load.
        listOf("a.mp3", "b.mp3").forEach { File(root, it).writeBytes(ByteArray(16)) }
        val (_, songs) = onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("pl_cache", "Cached", fileType = 1)) }

        // join waits for the add job to end, so the loop below only waits for the LiveData to
        // catch up.
        runBlocking { AudioDataManager.addAudioToPlaylist("pl_cache", *songs.map { it.audioId }.toTypedArray()).join() }
        // Null while the playlist isn't listed. The loop's size check is then null != 2, so it
        // keeps going.
        fun listed() = AudioDataManager.playlistLiveData.value?.firstOrNull { it.id == "pl_cache" }
        val end = System.currentTimeMillis() + 60_000
        // Waits for exactly 2 songs. A playlist listed without its songs keeps the loop running.
        while (listed()?.audioList?.size != 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checked again after the loop, since the loop also ends on timeout.
        assertEquals(2, listed()?.audioList?.size)
    }
}
