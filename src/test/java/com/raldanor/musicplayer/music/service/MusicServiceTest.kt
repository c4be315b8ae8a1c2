package com.raldanor.musicplayer.music.service

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import app.player.AudioPlayerManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The playback service: once started it posts the player's notification, which names the current song.
 */
@RunWith(RobolectricTestRunner::class)
class MusicServiceTest {

    @Test
    fun serviceShowsTheCurrentSongInItsNotification() {
        AudioPlayerManager.getInstance()
            .prepareAndPlay(MusicPlayInfo(id = "5", path = "/music/5.mp3", title = "Night", artist = "Band"), false)
        shadowOf(Looper.getMainLooper()).idle()

        val service = Robolectric.buildService(MusicService::class.java).create().get()
        val notifications = shadowOf(service.getSystemService(NotificationManager::class.java))
        // The notification is built off the main thread (it waits a moment for the song's cover).
        var tries = 0
        while (notifications.allNotifications.isEmpty() && tries++ < 150) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val notification = notifications.allNotifications.single()
        assertEquals("Night", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }
}
