package app.dallezo

import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.config5.AppInfo
import app.intent2.HomePagerRouter
import app.intent2.MusicPlayPage
import app.intent2.PlayerUiState
import app.music.MusicController
import app.musicplay.MusicPlayViewModel
import app.musicplay.onDalleZoClick
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import server.Backend
import testsupport.playingUrl
import testsupport.SecondPhone
import testsupport.clickInWindows
import testsupport.texts
import testsupport.windowNodes

/**
 * Random match from the start: with a room that another phone made on the server, a tap on the invite dialog's
 * "Waiting for a match…" (the player page's listen-together entrance opens the dialog) raises the match-up page,
 * and the match opens that room, which plays its first song.
 * Own process: it starts MainActivity and a second phone, whose copy of the app keeps its threads to the JVM's end.
 */
@RunWith(RobolectricTestRunner::class)
class RandomMatchServerTest {
    @get:Rule
    val folder = TemporaryFolder()


    /** Runs the main looper, its clock moving (the match opens its room after 2.8 s), until [done] holds or twenty seconds pass. */
    private fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return done()
    }

    @Test
    fun theInviteDialogStartsAMatchThatOpensAStrangersRoom() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        // Robolectric's media player takes every source as a three-minute song.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(180_000, 0) }
        // The other phone makes its room as its create page does (testsupport's createRoomOnServer, on its copy of the app).
        val other = SecondPhone("testsupport.RoomOnServerKt", "stranger-phone")
        val room = other.loadClass("testsupport.RoomOnServerKt").getMethod("createRoomOnServer", File::class.java, String::class.java)
            .invoke(null, folder.newFolder("Stranger"), "Stranger's room") as Backend.Room
        assertNotEquals(AppInfo.getDeviceId(), room.naid)

        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val song = File(Environment.getExternalStorageDirectory(), "Music/mine.mp3").apply { parentFile!!.mkdirs(); writeText("") }
            MusicController.playList(listOf(MusicPlayInfo(id = "mine", path = song.path, title = "My song")), 0)
            HomePagerRouter.navigate(MusicPlayPage.route)   // the play bar's tap
            val shown = idleUntil { windowNodes().any { "My song" in texts(it) } }
            assertTrue("on screen: ${windowNodes().flatMap { texts(it) }}", shown)
            // The player page's listen-together entrance opens the invite dialog.
            ViewModelProvider(ViewModelStores.getOrCreate("music_play"))[MusicPlayViewModel::class.java].onDalleZoClick()
            assertNotNull(clickInWindows(context.getString(R.string.listen_together_waiting_match)))
            assertTrue("the match-up page", PlayerUiState.isHome())

            val url = Backend.fileUrl(room.songs[0].get("md5").asString)
            assertTrue("playing ${playingUrl()}", idleUntil { playingUrl() == url })
            assertEquals(room.item, HomePagerRouter.roomPlayState.value.roomInfo?.id)
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
