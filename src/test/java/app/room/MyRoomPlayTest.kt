package app.room

import android.content.Intent
import android.os.Environment
import android.os.Looper
import app.intent2.HomePagerRouter
import app.intent2.MyListeningRoomPage
import app.player.AudioPlayerManager
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.putSongs
import java.io.File
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import server.Backend
import testsupport.playingUrl
import testsupport.clickInWindows
import testsupport.createRoomOnServer
import testsupport.tone

/**
 * A room made of two of the storage's songs, opened from My rooms, plays its first song from the server's copy: the
 * media player is handed the URL the server serves the uploaded file at, and plays it as a phone's player plays a stream.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class MyRoomPlayTest {


    /** Runs the main looper, its clock moving about as fast as time passes, until [done] holds or fifteen seconds pass. */
    private fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        return done()
    }

    @Test
    fun aRoomOfStoredSongsPlaysFromTheServer() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val songs = File(context.cacheDir, "songs")
        listOf("one", "two").forEach { tone(File(songs, "$it.mp3"), 60, title = "Harbour Lights $it") }
        putSongs(songs)
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val held = createRoomOnServer(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC), "Sunday Drive")
            val first = Backend.fileUrl(held.songs[0].get("md5").asString)
            // Created, the room opens and plays at once; paused there, it is opened again from My rooms.
            val player = AudioPlayerManager.getInstance()
            assertTrue(idleUntil { playingUrl() == first && player.isPlayingNative() })
            player.pauseWithReason("user")
            HomePagerRouter.navigate(MyListeningRoomPage.route)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))   // the room page slides away first
            assertNotNull(clickInWindows("Sunday Drive"))
            assertTrue("the room's first song plays: ${playingUrl()}, state ${player.playState}",
                idleUntil { playingUrl() == first && player.isPlayingNative() })
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
