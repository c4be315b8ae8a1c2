package com.raldanor.musicplayer.component

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import app.player.PlaybackHelper
import app.util.ActivityTracker
import com.raldanor.musicplayer.music.service.MusicService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A headset's media button, broadcast to the manifest's MEDIA_BUTTON receiver: on Android 12+ with no player
 * service up it reaches the player service only while the app is in front, carrying the key event.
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
}
