package app.player

import android.os.Looper
import app.music.MusicController
import app.music.MusicPreferences
import com.raldanor.musicplayer.entity.MusicPlayInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Removing songs from the queue (MusicController.removeAudio: the queue sheet, deletes, batch removal): a removed
 * song also leaves the shuffled play order, and when the playing song goes, the queue's next song plays — from
 * the last place that is the first song, the rest of the queue staying.
 */
@RunWith(RobolectricTestRunner::class)
class QueueRemoveTest {

    private val songs = (1..4).map { MusicPlayInfo(id = "$it", path = "/music/$it.mp3", title = "s$it", idx = 5 - it) }

    private fun waitFor(player: AudioPlayerManager, id: String) {
        var tries = 0
        while (player.currentMusic?.id != id && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(id, player.currentMusic?.id)
    }

    @Test
    fun removedSongsLeaveThePlayOrderAndThePlayingOneHandsOn() {
        val queue = PlayQueueManager.instance
        val player = AudioPlayerManager.getInstance()

        // Shuffled play order (by idx): 4, 3, 2, 1.
        MusicPreferences.loopMode = 3
        queue.setAudioList(songs, true)
        player.prepareAndPlay(songs[3], false)
        MusicController.removeAudio("3")
        assertEquals("2", queue.nextPlayInfo(songs[3])!!.id)

        MusicPreferences.loopMode = 1
        queue.setAudioList(songs, false)
        player.prepareAndPlay(songs[3], false)
        MusicController.removeAudio("4")
        waitFor(player, "1")
        assertEquals(listOf("1", "2", "3"), queue.queue.map { it.id })
    }
}
