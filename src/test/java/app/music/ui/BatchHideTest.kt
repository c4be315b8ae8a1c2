/*
 * Plays the first of two scanned songs, fills MusicBatchOperationViewModel with rows for both, and
 * sends it item-click and hide actions. The first hide has only the playing song selected. The
 * second has that song deselected and the other selected. The test expects the playing song to
 * stay on the page and visible in the database, and the other song to be hidden. waitFor runs the
 * main looper until a condition holds or 60 seconds pass.
 */
package app.music.ui

import android.os.Looper
import app.context.AppContext
import app.media.audio.AudioRepo
import app.player.AudioPlayerManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import datamanager.AudioDataManager
import java.io.File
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
 * The batch page's hide: a selection holding the song that is playing is refused; otherwise the selected songs
 * are hidden and leave the page.
 */
@RunWith(RobolectricTestRunner::class)
class BatchHideTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Returns quietly on timeout, so the assertions that follow report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun thePlayingSongIsNotHiddenTheOthersAre() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        val dir = folder.newFolder("Batch")
        listOf("a", "b").forEach { File(dir, "$it.mp3").writeBytes(ByteArray(16)) }
        // Sorting by path puts a.mp3 first, so "playing" is a.mp3 and "other" is b.mp3.
        val songs = onDbThread { AudioRepo().loadFolderAudioToDb(dir.path, true, null) }.second.sortedBy { it.path }
        val (playing, other) = songs
        val player = AudioPlayerManager.getInstance()
        player.prepareAndPlay(MusicPlayInfo(id = playing.id, path = playing.path!!, title = "a"), false)
        player.notifyState(2, player.currentMusic)

        val viewModel = MusicBatchOperationViewModel()
        val rows = songs.map { UIAudioInfo(it.id, File(it.path!!).name, "", "", null, it, false, "") }
        viewModel.items.addAll(rows)
        // The view model must see the current song id before any action, or its check against the
        // playing song would have nothing to compare.
        waitFor { viewModel.currentSongId.value == playing.id }

        // Only the playing song is selected here, so the hide that follows must be refused.
        viewModel.onAction(MusicAction.ItemClickAction(rows[0]))
        viewModel.onAction(MusicAction.HideAction)
        // The second click on row 0 must clear its selection, because the final hide succeeds with
        // only row 1 selected.
        viewModel.onAction(MusicAction.ItemClickAction(rows[0]))
        viewModel.onAction(MusicAction.ItemClickAction(rows[1]))
        viewModel.onAction(MusicAction.HideAction)
        // The hide is written to the database on a thread of its own.
        waitFor { viewModel.items.size == 1 && onDbThread { AudioDataManager.queryAllVisibleAudio() }.size == 1 }

        assertEquals(listOf(playing.id), viewModel.items.map { it.id })
        assertEquals(listOf(playing.path), onDbThread { AudioDataManager.queryAllVisibleAudio() }.map { it.path })
    }
}
