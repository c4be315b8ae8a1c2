/*
 * Checks that Play events on the all-songs list set MusicPreferences.loopMode to the requested
 * play mode and fill the play queue. The test points Robolectric's external storage at a cache
 * directory, writes three files into its Music folder, and lets MusicListViewModel's all-songs
 * page load them. waitFor advances the main looper in 100 ms steps, with real sleeps, until a
 * condition holds or 60 seconds pass. The @After step waits for any refresh job and clears the
 * store.
 */
package app.music.ui

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.music.MusicPreferences
import app.player.PlayQueueManager
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import datamanager.AudioDataManager
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * The all-songs header's play buttons (PlayAllClick): "shuffle" queues the list in shuffle mode, "play in order"
 * in list-loop mode.
 */
@RunWith(RobolectricTestRunner::class)
class ShufflePlayTest {
    private val store = ViewModelStore()

    @After
    fun clear() {
        // Waits for any running refresh job before clearing, so its work does not carry over into
        // the next test.
        runBlocking { AudioDataManager.refreshJob?.join() }
        store.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    @Test
    fun shuffleAndInOrderSetTheQueuesMode() {
        val storage = File(RuntimeEnvironment.getApplication().cacheDir, "sdcard")
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        ShadowEnvironment.addExternalDir(storage.path)
        val music = File(storage, "Music").apply { mkdirs() }
        listOf("One", "Two", "Three").forEach { File(music, "$it.mp3").writeBytes(ByteArray(16)) }
        // NewInstanceFactory builds the view model through its no-argument constructor.
        val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[MusicListViewModel::class.java]
        viewModel.init(PlaylistType.ALL, onFirstScanNoAudio = null)
        viewModel.initPageAll()
        waitFor { viewModel.allSongs.count { !it.isAd } == 3 }
        // Starting from 1 makes the later switch to 3 observable as a change.
        MusicPreferences.loopMode = 1

        viewModel.dispatch(MusicBatchEvent.Play(index = -1, playMode = 3))
        waitFor { MusicPreferences.loopMode == 3 }
        assertEquals(3, MusicPreferences.loopMode)
        // All three scanned songs must be queued.
        assertEquals(3, PlayQueueManager.instance.queue.size)

        // Index 0 with mode 1 should bring loopMode back from 3 to 1.
        viewModel.dispatch(MusicBatchEvent.Play(index = 0, playMode = 1))
        waitFor { MusicPreferences.loopMode == 1 }
        assertEquals(1, MusicPreferences.loopMode)
    }
}
