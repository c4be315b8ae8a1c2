package app.music.ui

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import app.player.AudioPlayerManager
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.putSongs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import testsupport.composeRoots
import testsupport.findTextView
import testsupport.texts
import testsupport.tone

/**
 * Songs on the device's storage are on the songs tab from the start: the home's songs list asks for the library,
 * and the app's scan walks the storage volume (here of the legacy kind, the host having no media store) to its
 * Music folder. A song tapped there plays, through the music service that the player binds (its notification
 * shows the song).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class StorageSongsTest {

    @Test
    fun aStoredSongIsListedAndPlaysWhenTapped() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        putSongs(tone(File(context.cacheDir, "songs/stored.mp3"), 60, title = "Stored Song").parentFile)
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = MainActivity.PageIntentFactory.createIntent(context, "all_song", null)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val root = controller.get().window.decorView
            // The songs list's header counts the songs it holds: "1 songs".
            val oneSong = "1 " + context.getString(MusicHomeViewModel.TAB_ALL_SONGS)
            val deadline = System.currentTimeMillis() + 60_000
            while ((oneSong !in texts(root) || findTextView(root, "Stored Song") == null) && System.currentTimeMillis() < deadline) {
                // The scan runs on a worker; drawing lays the list out, as a frame on a device does.
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            assertTrue("the stored song is counted: ${texts(root)}", oneSong in texts(root))
            val title = findTextView(root, "Stored Song")
            assertNotNull("the stored song's row is bound", title)

            val row = generateSequence(title) { it.parent as? View }.first { it.isClickable }
            row.performClick()
            val player = AudioPlayerManager.getInstance()
            val playing = System.currentTimeMillis() + 60_000
            while (player.playState != 1 && System.currentTimeMillis() < playing) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            assertEquals(1, player.playState)
            assertTrue(player.isPlayingNative())
            val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(10001)
            assertEquals("Stored Song", notification?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString())
        } finally {
            controller.pause().stop().destroy()
        }
    }

    private fun texts(root: View): List<String> = composeRoots(root).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
}
