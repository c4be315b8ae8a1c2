/*
 * Prepares a two-song queue without playing it, pauses the first song, then sends the toggle
 * action twice and checks the player's state after each one. The last assert checks that toggling
 * leaves the first song as the current one and does not move through the queue.
 */
package com.raldanor.musicplayer.music.service

import android.content.Intent
import android.os.Looper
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
 * The notification's play/pause button (ACTION_TOGGLE_PLAY): it pauses a playing song and plays a paused one.
 */
@RunWith(RobolectricTestRunner::class)
class TogglePlayTest {

    private fun toggle() {
        // Idling the main looper lets any work the receiver posted to the main thread run before
        // the caller reads playState.
        MusicActionReceiver().onReceive(RuntimeEnvironment.getApplication(), Intent("com.raldanor.ACTION_TOGGLE_PLAY"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun toggleResumesAPausedSongAndPausesAPlayingOne() {
        val songs = (1..2).map { MusicPlayInfo(id = "$it", path = "/music/$it.mp3", title = "s$it") }
        PlayQueueManager.instance.setAudioList(songs, false)
        val player = AudioPlayerManager.getInstance()
        player.prepareAndPlay(songs[0], false)
        // 3 is the state that a user pause leaves, and the two toggles below switch away from it
        // and back again.
        player.pauseWithReason("user")
        assertEquals(3, player.playState)

        toggle()
        assertEquals(2, player.playState)
        toggle()
        assertEquals(3, player.playState)
        assertEquals("1", player.currentMusic?.id)
    }
}
