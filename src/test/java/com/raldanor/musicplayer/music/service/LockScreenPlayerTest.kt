package com.raldanor.musicplayer.music.service

import android.content.Intent
import android.os.Looper
import app.dallezo.AppPrefs
import app.player.AudioPlayerManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.widget.ScreenLockActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/**
 * The lock-screen player: while the service runs and music plays, turning the screen on opens the lock-screen
 * player (the service's notification manager registers the screen receiver) — only once a lock-screen style is
 * chosen ("-1" = off) and drawing over other apps is allowed.
 */
@RunWith(RobolectricTestRunner::class)
class LockScreenPlayerTest {

    @Test
    fun screenOnWhilePlayingOpensTheLockScreenPlayer() {
        val ctx = RuntimeEnvironment.getApplication()
        Robolectric.buildService(MusicService::class.java).create()
        AudioPlayerManager.getInstance().notifyState(2, MusicPlayInfo(id = "9", path = "/music/9.mp3", title = "t"))
        ShadowSettings.setCanDrawOverlays(true)

        AppPrefs.lockScreenStyleType = "-1"
        ctx.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(ctx).nextStartedActivity)

        AppPrefs.lockScreenStyleType = "0"
        ctx.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ScreenLockActivity::class.java.name, shadowOf(ctx).nextStartedActivity?.component?.className)
    }
}
