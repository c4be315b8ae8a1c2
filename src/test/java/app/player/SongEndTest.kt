package app.player

import android.os.Looper
import app.music.MusicPreferences
import com.raldanor.musicplayer.entity.MusicPlayInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The end of a song (the engine's completion): in the single-song loop mode (2) the song plays again, in the
 * list mode (1) the queue moves on to the next song.
 */
@RunWith(RobolectricTestRunner::class)
class SongEndTest {

    private val songs = (1..3).map { MusicPlayInfo(id = "$it", path = "/music/$it.mp3", title = "s$it") }

    private fun endAndExpect(player: AudioPlayerManager, expectedId: String) {
        player.onCompletion(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(expectedId, player.currentMusic?.id)
    }

    @Test
    fun singleModeRepeatsTheSongListModeMovesOn() {
        PlayQueueManager.instance.setAudioList(songs, false)
        val player = AudioPlayerManager.getInstance()
        player.prepareAndPlay(songs[1], false)

        MusicPreferences.loopMode = 2
        endAndExpect(player, "2")
        MusicPreferences.loopMode = 1
        endAndExpect(player, "3")
    }
}
