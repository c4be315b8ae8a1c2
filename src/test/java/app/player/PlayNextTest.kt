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
 * "Play next" (MusicController.setPlayList(songs, playNext = true), from a song's menu): the song moves to right
 * after the current one, so it is the next to play in list order and in the shuffled play order alike.
 */
@RunWith(RobolectricTestRunner::class)
class PlayNextTest {

    private val songs = (1..4).map { MusicPlayInfo(id = "$it", path = "/music/$it.mp3", title = "s$it", idx = 5 - it) }

    private fun playNext(song: MusicPlayInfo, queue: PlayQueueManager) {
        val before = queue.queue.size
        MusicController.setPlayList(listOf(song), true)
        var tries = 0
        while (queue.indexOfInfo(song) != 1 && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(before, queue.queue.size)
    }

    @Test
    fun aSongSetToPlayNextFollowsTheCurrentOne() {
        val queue = PlayQueueManager.instance
        val player = AudioPlayerManager.getInstance()

        MusicPreferences.loopMode = 1
        queue.setAudioList(songs, false)
        player.prepareAndPlay(songs[0], false)
        playNext(songs[3], queue)
        assertEquals(listOf("1", "4", "2", "3"), queue.queue.map { it.id })
        assertEquals("4", queue.nextPlayInfo(songs[0])!!.id)

        MusicPreferences.loopMode = 3
        // The shuffled play order (by idx) is 4, 3, 2, 1: without "play next" song 4 would follow song 1.
        queue.setAudioList(songs, true)
        playNext(songs[2], queue)
        assertEquals("3", queue.nextPlayInfo(songs[0])!!.id)
    }
}
