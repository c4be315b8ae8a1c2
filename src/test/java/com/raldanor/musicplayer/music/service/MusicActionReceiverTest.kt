package com.raldanor.musicplayer.music.service

import android.content.Intent
import android.os.Looper
import app.music.MusicPreferences
import app.player.AudioPlayerManager
import app.player.PlayQueueManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The notification's (and widgets') playback buttons: "next" and "previous" broadcasts move the player through
 * the queue.
 */
@RunWith(RobolectricTestRunner::class)
class MusicActionReceiverTest {

    /** Sends [action] as the notification does and waits (the queue's step runs in the app's scope) for [expectedId]. */
    private fun press(action: String, expectedId: String) {
        MusicActionReceiver().onReceive(RuntimeEnvironment.getApplication(), Intent(action))
        val player = AudioPlayerManager.getInstance()
        var tries = 0
        while (player.currentMusic?.id != expectedId && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(expectedId, player.currentMusic?.id)
    }

    @Test
    fun nextAndPreviousMoveThroughTheQueue() {
        MusicPreferences.loopMode = 1
        val songs = (1..3).map { MusicPlayInfo(id = "$it", path = "/music/$it.mp3", title = "s$it") }
        PlayQueueManager.instance.setAudioList(songs, false)
        AudioPlayerManager.getInstance().prepareAndPlay(songs[0], false)

        press("com.raldanor.ACTION_NEXT", "2")
        press("com.raldanor.ACTION_PREV", "1")
        // Before the first song comes the last one.
        press("com.raldanor.ACTION_PREV", "3")
    }
}
