package com.raldanor.musicplayer.music.manager

import android.os.Bundle
import android.os.Looper
import app.music.MusicPreferences
import app.player.AudioPlayerManager
import app.player.PlayQueueManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Media buttons (a headset's, the lock screen's, a car's): what the player's media session hands its callback —
 * "next" moves on in the queue, "pause" pauses; a controller's playFromMediaId takes up the song it hands over, and
 * the notification's custom "stop" action pauses.
 */
@RunWith(RobolectricTestRunner::class)
class MediaSessionCallbackTest {

    @Test
    fun mediaButtonsDriveThePlayer() {
        MusicPreferences.loopMode = 1
        val songs = (1..2).map { MusicPlayInfo(id = "$it", path = "/music/$it.mp3", title = "s$it") }
        PlayQueueManager.instance.setAudioList(songs, false)
        val player = AudioPlayerManager.getInstance()
        player.prepareAndPlay(songs[0], false)
        val session = MediaSessionCallback(player)

        session.onSkipToNext()
        var tries = 0
        while (player.currentMusic?.id != "2" && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("2", player.currentMusic?.id)

        session.onPause()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, player.playState)
    }

    @Test
    fun playFromMediaIdTakesTheSongAndTheStopActionPauses() {
        val player = AudioPlayerManager.getInstance()
        val session = MediaSessionCallback(player)
        val song = MusicPlayInfo(id = "m9", path = "/music/m9.mp3", title = "m9")
        session.onPlayFromMediaId("m9", Bundle().apply { putParcelable("AudioInfo", song); putBoolean("playNow", false) })
        assertEquals("m9", player.currentMusic?.id)

        player.notifyState(2, song)
        session.onCustomAction("com.raldanor.ACTION_STOP", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, player.playState)
    }
}
