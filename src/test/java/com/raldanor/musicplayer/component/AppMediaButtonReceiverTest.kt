package com.raldanor.musicplayer.component

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import app.player.AudioPlayerManager
import app.player.PlayQueueManager
import app.player.PlaybackHelper
import app.util.ActivityTracker
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.music.service.MusicService
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.awaitTrue
import testsupport.awaitValue
import testsupport.tone

/**
 * A headset's media button, broadcast to the manifest's MEDIA_BUTTON receiver: on Android 12+ with no player
 * service up it reaches the player service only while the app is in front, carrying the key event; with a song
 * playing, the service's start hands the key to the player's media session.
 */
@RunWith(RobolectricTestRunner::class)
class AppMediaButtonReceiverTest {

    @Test
    fun aPressStartsThePlayerServiceOnlyInFront() {
        val app = RuntimeEnvironment.getApplication()
        val bound = PlaybackHelper.service
        PlaybackHelper.service = null
        try {
            val next = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)
            val press = Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.packageName).putExtra(Intent.EXTRA_KEY_EVENT, next)
            // In the background (no activity started) the press is dropped.
            val inFront = ActivityTracker.isForeground()   // an earlier test's activity may still count as started
            app.sendBroadcast(press)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("forwarded while in front: $inFront", inFront, shadowOf(app).nextStartedService != null)

            val front = Robolectric.buildActivity(ComponentActivity::class.java).setup()
            try {
                app.sendBroadcast(press)
                shadowOf(Looper.getMainLooper()).idle()
                val started = shadowOf(app).nextStartedService
                assertEquals(MusicService::class.java.name, started?.component?.className)
                @Suppress("DEPRECATION")
                assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, started!!.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)!!.keyCode)
            } finally {
                front.pause().stop().destroy()
            }
        } finally {
            PlaybackHelper.service = bound
        }
    }

    @Test
    fun nextPlaysTheNextSongAndPlayPausePausesIt() {
        val app = RuntimeEnvironment.getApplication()
        val songs = (1..2).map { MusicPlayInfo(id = "b$it", path = tone(File(app.cacheDir, "buttons/b$it.mp3"), 30).path, title = "b$it") }
        PlayQueueManager.instance.setAudioList(songs, false)
        val player = AudioPlayerManager.getInstance()
        player.playMusic(songs[0])
        assertTrue(awaitTrue(60) { player.isPlayingNative() && PlaybackHelper.service != null })
        fun press(key: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
            app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, AppMediaButtonReceiver::class.java)
                .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(it, key)))
        }

        press(KeyEvent.KEYCODE_MEDIA_NEXT)
        assertTrue(awaitTrue(60) { player.currentMusic?.id == "b2" && player.isPlayingNative() })
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)   // the session waits out a double tap's time before it pauses
        assertTrue(awaitValue { true.takeIf { player.playState == 3 && !player.isPlayingNative() } } ?: false)
    }
}
