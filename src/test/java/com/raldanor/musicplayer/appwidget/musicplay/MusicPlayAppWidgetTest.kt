package com.raldanor.musicplayer.appwidget.musicplay

import android.content.Intent
import android.os.Looper
import app.player.AudioPlayerManager
import com.raldanor.musicplayer.appwidget.musicplay.core.MusicPlayWidgetManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The music widgets job: the widgets' state follows the song the player takes up, and a tap on a widget opens
 * the now-playing page through MainActivity's page intent.
 */
@RunWith(RobolectricTestRunner::class)
class MusicPlayAppWidgetTest {

    @Test
    fun widgetFollowsThePlayerAndOpensThePlayPage() {
        val ctx = RuntimeEnvironment.getApplication()
        MusicPlayAppWidget1().onEnabled(ctx)
        AudioPlayerManager.getInstance()
            .prepareAndPlay(MusicPlayInfo(id = "7", path = "/sdcard/Music/song.mp3", title = "Song", artist = "Singer"), false)
        shadowOf(Looper.getMainLooper()).idle()
        val state = MusicPlayWidgetManager.getViewModel().getUiState()
        assertEquals("Song", state.title)
        assertEquals("Singer", state.artist)

        MusicPlayAppWidget1().onReceive(ctx, Intent("com.raldanor.widget_play"))
        val started = shadowOf(ctx).nextStartedActivity
        assertEquals("music_play", started.getStringExtra("extra_open_page"))
    }
}
