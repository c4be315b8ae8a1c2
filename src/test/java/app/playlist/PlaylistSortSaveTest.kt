/*
 * Scans three files into the library, puts them into a playlist with play orders 3, 2 and 1, and
 * loads them the way the sort page does. It then hands ConfirmPlaylistAction a reordered list with
 * the custom sort field. Because the save finishes in the background, the playlist is reread from
 * the database until each song's play order matches the new order. It also checks that the
 * playlist's sortType holds PLAYLIST_CUSTOMIZE's ordinal.
 */
package app.playlist

import android.os.Looper
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.context.AppContext
import app.media.audio.AudioRepo
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistCrossRef
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import java.io.File
import kotlinx.coroutines.runBlocking
import media.SortField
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
 * The playlist sort page (route playlist_sort/{playlistId}): PlaylistSortLoadJob loads the songs, the user
 * drags them into a new order, and the save (ConfirmPlaylistAction) stores that order as the playlist's custom
 * sort, first song highest.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistSortSaveTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Fresh Compose state holders are filled by the load job; the songs are copied out into a
     * plain list.
     */
    private fun load(playlistId: String): Pair<Playlist?, List<AudioInfo>> {
        val playlist = mutableStateOf<Playlist?>(null)
        val songs = mutableStateListOf<AudioInfo>()
        // The load starts from CREATE_TIME, so the saved sort type must come from the save rather
        // than from the load.
        runBlocking { PlaylistSortLoadJob(playlist, playlistId, mutableStateOf(SortField.CREATE_TIME), mutableStateOf(false), songs)() }
        return playlist.value to songs.toList()
    }

    @Test
    fun theDraggedOrderIsSavedAsTheCustomSort() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val dir = folder.newFolder("Sorted")
        listOf("a.mp3", "b.mp3", "c.mp3").forEach { File(dir, it).writeBytes(ByteArray(16)) }
        onDbThread { AudioRepo().loadFolderAudioToDb(dir.path, true, null) }
        // Songs keyed by file name, so each row can be found regardless of its id.
        val byName = onDbThread { AudioDataManager.queryAllVisibleAudio() }.associateBy { File(it.path!!).name }
        onDbThread { AudioDatabase.playlistDao.insert(Playlist("pl_sort", "Mix", fileType = 1)) }
        // playOrder = 3 - i gives a 3, b 2 and c 1, the order before the drag.
        listOf("a.mp3", "b.mp3", "c.mp3").forEachIndexed { i, name ->
            onDbThread { AudioDatabase.playlistDao.insertCrossRefsAndCache(PlaylistCrossRef("pl_sort", byName.getValue(name).id, playOrder = 3 - i)) }
        }

        val (playlist, songs) = load("pl_sort")
        // Dragged: c first, then a, then b.
        val dragged = mutableStateListOf<AudioInfo>().apply { addAll(listOf("c.mp3", "a.mp3", "b.mp3").map { n -> songs.first { File(it.path!!).name == n } }) }
        // The playlist is the one just loaded, and the sort field passed in is the custom one the
        // save must store.
        ConfirmPlaylistAction(mutableStateOf(playlist), dragged, mutableStateOf(SortField.PLAYLIST_CUSTOMIZE), mutableStateOf(false), "pl_sort")()

        // The save runs in the background: read the songs back from the database until their order has landed.
        val expected = mapOf("c.mp3" to 3, "a.mp3" to 2, "b.mp3" to 1)
        // Each call runs a new query, so each loop round sees the latest stored rows.
        fun stored() = onDbThread { runBlocking { AudioDataManager.queryPlaylist("pl_sort") } }
        // Maps each song's file name to its stored play order; a null playlist yields an empty
        // map.
        fun orders(p: Playlist?) = p?.audioList.orEmpty().associate { File(it.path!!).name to it.playlistCrossRef?.playOrder }
        var saved = stored()
        val end = System.currentTimeMillis() + 60_000
        while (orders(saved) != expected && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            saved = stored()
        }
        // The dragged list c, a, b is stored highest first: position 0 gives 3 and position 2
        // gives 1.
        assertEquals(expected, orders(saved))
        // The sort type is stored as the enum's ordinal.
        assertEquals(SortField.PLAYLIST_CUSTOMIZE.ordinal, saved?.sortType)
    }
}
