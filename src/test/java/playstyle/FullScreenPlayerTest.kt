package playstyle

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import app.intent2.HomePagerRouter
import app.intent2.MusicPlayPage
import app.music.MusicController
import app.music.MusicPreferences
import app.musicplay.findViewModel
import app.musicplay.viewState
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import testsupport.clickInWindows
import testsupport.texts
import testsupport.windowNodes

/**
 * The auto full-screen player from the start: on the player page with a song playing and the setting on (1 s), once
 * the new user's background-play dialog is confirmed (it asks for the battery-optimisation exemption), the page turns
 * full-screen after that second (its song info hidden, its style kept); Back returns to the player page; with the
 * setting off it stays. The start's phone has 6 GB (TestMusicApplication; RamBlockConfig blocks it below 3). Own
 * process: it starts MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class FullScreenPlayerTest {

    /** Moves the clock on by [step] ms at a time until [done] holds or a minute passes; gives the clock's ms spent. */
    private fun idleUntil(step: Long = 100, done: () -> Boolean): Long? {
        val start = android.os.SystemClock.uptimeMillis()
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            if (done()) return android.os.SystemClock.uptimeMillis() - start
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
        }
        return null
    }

    private fun shown() = windowNodes().flatMap { texts(it) }

    @Test
    fun thePlayerPageTurnsFullScreenAfterTheSetSeconds() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(180_000, 0) }
        MusicPreferences.autoEnterImmersivePage = true
        MusicPreferences.autoEnterImmersiveTime = 1f
        ShadowChoreographer.setPaused(true)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val song = File(Environment.getExternalStorageDirectory(), "Music/full.mp3").apply { parentFile!!.mkdirs(); writeText("") }
            MusicController.playList(listOf(MusicPlayInfo(id = "full", path = song.path, title = "Full Song")), 0)
            HomePagerRouter.navigate(MusicPlayPage.route)   // the play bar's tap
            assertTrue("the player page: ${shown()}", idleUntil { "Full Song" in shown() && MusicController.isPlaying() } != null)
            assertTrue("the background-play dialog's Allow", clickInWindows(context.getString(R.string.allow)) != null)
            assertTrue("its exemption request", generateSequence { shadowOf(context).nextStartedActivity }.any { it.action == Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS })
            val page = findViewModel()!!
            val style = page.viewState.playStyle

            val waited = idleUntil { page.dialogState.showPlayFullScreenPage }
            assertTrue("full-screen after the set second (waited $waited ms)", waited != null && waited >= 1000)
            assertTrue("its song info hidden", idleUntil { "Full Song" !in shown() } != null)
            assertEquals("the song's style kept", style, page.viewState.playStyle)

            MusicPreferences.autoEnterImmersivePage = false
            controller.get().onBackPressedDispatcher.onBackPressed()
            assertTrue("Back: the player page again", idleUntil { !page.dialogState.showPlayFullScreenPage && "Full Song" in shown() } != null)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertFalse("setting off: it stays", page.dialogState.showPlayFullScreenPage)
            assertTrue(MusicController.isPlaying())
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
