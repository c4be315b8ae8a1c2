package app.player

import android.content.Intent
import android.os.Looper
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.music.service.MusicActionReceiver
import com.raldanor.musicplayer.music.service.MusicClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * A song the engine really plays, paused and resumed with the notification's play/pause button: the engine's
 * core starts again (MediaPlayerCore.setPlayState tells the manager, which hands the start on to its source).
 */
@RunWith(RobolectricTestRunner::class)
class PauseResumeTest {

    private fun toggle() {
        MusicActionReceiver().onReceive(RuntimeEnvironment.getApplication(), Intent("com.raldanor.ACTION_TOGGLE_PLAY"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPausedSongResumesInTheEngine() {
        val song = MusicPlayInfo(id = "r1", path = "/music/r1.mp3", title = "r1")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/r1.mp3"), ShadowMediaPlayer.MediaInfo(60000, 0))
        PlayQueueManager.instance.setAudioList(listOf(song), false)
        val player = AudioPlayerManager.getInstance()
        player.playMusic(song)
        var tries = 0
        while (!player.isPlayingNative() && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, player.playState)   // prepared: the core's prepared event reached the source (was 4)

        toggle()
        assertEquals(3, player.playState)
        toggle()
        assertEquals(2, player.playState)
        assertTrue(player.isPlayingNative())
        toggle()   // paused again, as the other player tests leave it
        assertEquals(3, player.playState)
    }

    @Test
    fun aSongChosenWhileTheLastOneLoadsStaysTheOnePrepared() {
        val roomSong = MusicPlayInfo(id = "online_room_a", path = "https://online/1/music/a.mp3", title = "a")
        val song = MusicPlayInfo(id = "r2", path = "/music/r2.mp3", title = "r2")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/r2.mp3"), ShadowMediaPlayer.MediaInfo(60000, 0))
        val player = AudioPlayerManager.getInstance()
        player.playMusic(roomSong)
        shadowOf(Looper.getMainLooper()).idle()   // the room song's source is looked up off the main thread
        player.playMusic(song)                      // chosen before that lookup is back
        shadowOf(Looper.getMainLooper()).idle()   // the chosen song is prepared
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()   // the skipped song's lookup is back: its load ends, cancelled
        assertEquals("r2", MusicClient.instance.playInfoState.value?.id)
        assertEquals(1, player.playState)
    }
}
