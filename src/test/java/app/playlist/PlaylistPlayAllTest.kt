/*
 * Scans three files into the library and creates one playlist holding all three songs and one
 * holding none. For each playlist, it opens the page's view model with the playlist loaded from
 * the database and dispatches PlayAll(false). The filled playlist must become the player's queue
 * in the page's order, with its first song current. The empty one must only show the "playlist is
 * empty" toast and leave that queue as it was. Both playlists are removed after the test.
 */
package app.playlist

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import app.media.audio.AudioRepo
import app.player.AudioPlayerManager
import app.player.PlayQueueManager
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.Playlist
import datamanager.AudioDataManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import testsupport.onDbThread

/**
 * A playlist page's "Play all" (PlaylistDialogEvent.PlayAll(false)): the player's queue becomes the playlist's songs in
 * the page's order and the first one plays; an empty playlist plays nothing and says so.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistPlayAllTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Shared by openPage and tearDown; each page gets its own keyed view model in it.
     */
    private val store = ViewModelStore()

    @After
    fun tearDown() {
        store.clear()
        // Cross-reference rows for both playlists are deleted before the playlist rows.
        onDbThread {
            MediaDatabase.instance.openHelper.writableDatabase.apply {
                execSQL("DELETE FROM playlist_video_cross_ref WHERE playlistId IN ('pl_all', 'pl_none')")
                execSQL("DELETE FROM video_play_list WHERE id IN ('pl_all', 'pl_none')")
            }
        }
    }

    /**
     * Polls for up to 60 seconds, running main-looper work each round, and returns without failing
     * on timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The playlist page's view model holding the playlist as the page's load leaves it (its songs from the database). */
    private fun openPage(id: String) = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[id, PlaylistDetailViewModel::class.java]
        .also { it.playlist = onDbThread { runBlocking { AudioDataManager.queryPlaylist(id) } } }

    @Test
    fun playAllQueuesThePlaylistInOrderAndAnEmptyOneSaysSo() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("AllOf")
        // Files are written out of alphabetical order; the expected order is read from the loaded
        // page, not from this list.
        listOf("c.mp3", "a.mp3", "b.mp3").forEach { File(root, it).writeBytes(ByteArray(16)) }
        val (_, songs) = onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
        onDbThread {
            AudioDatabase.playlistDao.insert(Playlist("pl_all", "All of it", fileType = 1))
            AudioDatabase.playlistDao.insert(Playlist("pl_none", "Nothing yet", fileType = 1))
        }
        runBlocking { AudioDataManager.addAudioToPlaylist("pl_all", *songs.map { it.audioId }.toTypedArray()).join() }

        val page = openPage("pl_all")
        // The page's own song order, the order the queue must match.
        val shown = page.playlist!!.audioList!!.map { it.id }
        page.dispatch(PlaylistDialogEvent.PlayAll(false))
        // Both the queue and the current song are awaited, since they may be set at different
        // moments.
        idleUntil { PlayQueueManager.instance.queue.map { it.id } == shown && AudioPlayerManager.getInstance().currentMusic?.id == shown[0] }
        assertEquals(shown, PlayQueueManager.instance.queue.map { it.id })
        assertEquals(shown[0], AudioPlayerManager.getInstance().currentMusic?.id)

        openPage("pl_none").dispatch(PlaylistDialogEvent.PlayAll(false))
        val told = RuntimeEnvironment.getApplication().getString(R.string.playlist_is_empty)
        idleUntil { ShadowToast.showedToast(told) }
        assertTrue(ShadowToast.showedToast(told))
        // The queue still holds the first playlist, so the empty playlist's PlayAll changed
        // nothing.
        assertEquals(shown, PlayQueueManager.instance.queue.map { it.id })
    }
}
