package notification

import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import app.player.AudioPlayerManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.music.service.MusicService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * While the playback service runs, the audio output going away pauses the music: plugging a headset in
 * leaves it playing, unplugging it (or the system's "becoming noisy") pauses.
 */
@RunWith(RobolectricTestRunner::class)
class HeadsetUnplugTest {

    @Test
    fun unpluggingTheHeadsetPausesThePlayingSong() {
        val app = RuntimeEnvironment.getApplication()
        val player = AudioPlayerManager.getInstance()
        player.prepareAndPlay(MusicPlayInfo(id = "h1", path = "/music/h1.mp3", title = "h1"), false)
        Robolectric.buildService(MusicService::class.java).create()
        // The engine reports the song playing.
        player.notifyState(2, player.currentMusic)
        shadowOf(Looper.getMainLooper()).idle()

        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, player.playState)

        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, player.playState)

        player.notifyState(2, player.currentMusic)
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, player.playState)
    }
}
