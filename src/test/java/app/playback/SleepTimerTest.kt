package app.playback

import android.os.Looper
import app.music.MusicController
import app.music.MusicPreferences
import app.player.AudioPlayerManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The sleep timer job (the player's clock dialogs → MusicController.reportPosition → SleepTimer): a timer runs out
 * and stops playback; in "end of the song" mode it waits for the song to end, and the song's end stops it. The
 * timer's window is kept in MusicPreferences (so a restart resumes it): -1 while it waits for the song, 0 when off.
 */
@RunWith(RobolectricTestRunner::class)
class SleepTimerTest {

    private fun passMinutes(minutes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    @Test
    fun timerRunsOutAndStopsPlayback() {
        MusicPreferences.endOfTrack = false
        val player = AudioPlayerManager.getInstance()
        player.prepareAndPlay(MusicPlayInfo(id = "1", duration = 600_000L, title = "a"), false)
        MusicController.reportPosition(30 * 60_000L)
        passMinutes(29)
        assertEquals(30 * 60_000L, MusicPreferences.timerDuration)
        assertEquals(11, player.playState)
        passMinutes(2)
        assertEquals(0L, MusicPreferences.timerDuration)
        assertEquals(3, player.playState)
    }

    @Test
    fun endOfSongModeStopsWhenTheSongEnds() {
        MusicPreferences.endOfTrack = true
        val player = AudioPlayerManager.getInstance()
        player.prepareAndPlay(MusicPlayInfo(id = "2", duration = 600_000L, title = "b"), false)
        MusicController.reportPosition(5 * 60_000L)
        passMinutes(6)
        // The time is up, but the timer waits for the song.
        assertEquals(-1L, MusicPreferences.timerDuration)
        assertEquals(11, player.playState)
        player.onCompletion(true)
        assertEquals(0L, MusicPreferences.timerDuration)
        assertEquals(3, player.playState)
    }
}
