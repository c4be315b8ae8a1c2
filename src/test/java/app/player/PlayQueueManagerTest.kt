package app.player

import app.music.MusicPreferences
import com.raldanor.musicplayer.entity.MusicPlayInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The play queue's rule for the song after the current one (the engine's completion and the next button):
 * list order in the loop modes 1 and 2, the shuffled play order in mode 3, both wrapping around.
 */
@RunWith(RobolectricTestRunner::class)
class PlayQueueManagerTest {

    private val songs = (1..3).map { MusicPlayInfo(id = "$it", path = "/music/$it.mp3", title = "s$it", idx = 3 - it) }

    @Test
    fun nextFollowsListOrderAndWraps() {
        MusicPreferences.loopMode = 1
        val queue = PlayQueueManager.instance
        queue.setAudioList(songs, false)
        assertEquals("2", queue.nextPlayInfo(songs[0])!!.id)
        assertEquals("1", queue.nextPlayInfo(songs[2])!!.id)
        // A song that is not queued starts the queue over.
        assertEquals("1", queue.nextPlayInfo(MusicPlayInfo(id = "x", path = "/music/x.mp3"))!!.id)
    }

    @Test
    fun shuffleModeFollowsThePlayOrder() {
        MusicPreferences.loopMode = 3
        val queue = PlayQueueManager.instance
        // The shuffled play order comes from the songs' idx: 3, 2, 1.
        queue.setAudioList(songs, true)
        assertEquals("2", queue.nextPlayInfo(songs[2])!!.id)
        assertEquals("1", queue.nextPlayInfo(songs[1])!!.id)
        assertEquals("3", queue.nextPlayInfo(songs[0])!!.id)
    }
}
