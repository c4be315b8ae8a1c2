package notification

import android.app.NotificationManager
import android.os.Looper
import app.britevia.LyricsDesktopController
import app.music.MusicPreferences
import app.player.AudioPlayerManager
import app.player.PlayQueueManager
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.music.service.MusicService
import com.raldanor.musicplayer.ui.widget.NotificationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.awaitTrue

/**
 * The player notification's buttons (MusicService's notification → MusicActionReceiver): "next" is a plain
 * broadcast that moves the player on; the toggle's icon follows playing/paused; the desktop-lyrics button goes (from
 * Android 12) through the NotificationActivity trampoline, and without VIP or a reward it opens the now-playing page.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationActionsTest {

    @After
    fun reset() {
        NotificationHelper.briteViaEnabled = false
        LyricsDesktopController.isAdjusting = false
    }

    @Test
    fun nextMovesThePlayerOnAndTheLyricsButtonOpensThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        MusicPreferences.loopMode = 1
        // From Android 13 the lyrics button shows once desktop lyrics are enabled.
        NotificationHelper.briteViaEnabled = true
        val songs = (1..2).map { MusicPlayInfo(id = "$it", path = "/music/$it.mp3", title = "s$it") }
        PlayQueueManager.instance.setAudioList(songs, false)
        val player = AudioPlayerManager.getInstance()
        player.prepareAndPlay(songs[0], false)
        shadowOf(Looper.getMainLooper()).idle()

        val service = Robolectric.buildService(MusicService::class.java).create().get()
        val notifications = shadowOf(service.getSystemService(NotificationManager::class.java))
        awaitTrue { notifications.allNotifications.isNotEmpty() }
        fun action(title: String) = notifications.allNotifications.single().actions.single { it.title == title }.actionIntent

        action("next").send()
        awaitTrue { player.currentMusic?.id == "2" }
        assertEquals("2", player.currentMusic?.id)

        // The toggle's icon follows the state: not playing (the stand-in file can't be played), then playing.
        fun toggleIcon() = notifications.allNotifications.single().actions.single { it.title == "toggle" }.icon
        awaitTrue { toggleIcon() == R.drawable.icon_notify_pause }
        assertEquals(R.drawable.icon_notify_pause, toggleIcon())
        player.notifyState(2, player.currentMusic)
        awaitTrue { toggleIcon() == R.drawable.icon_notify_play }
        assertEquals(R.drawable.icon_notify_play, toggleIcon())

        val trampoline = shadowOf(action("lyrics")).savedIntent
        assertEquals(NotificationActivity::class.java.name, trampoline.component?.className)
        Robolectric.buildActivity(NotificationActivity::class.java, trampoline).create()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("music_play", shadowOf(app).nextStartedActivity?.getStringExtra("extra_open_page"))
    }
}
