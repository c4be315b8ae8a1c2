package dorrerix

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import app.media6.MediaDelegate
import app.ui.mine.FixClick
import com.raldanor.musicplayer.MainActivity
import java.io.File
import java.time.Duration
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import testsupport.onDbThread
import testsupport.texts
import testsupport.tone
import testsupport.windowNodes

/**
 * Fixing song info starts from the start: with a song on the device's storage titled as an entry of the server's
 * catalogue, the start's own match run (no call of the test's) gets that entry as the song's match and applies it, and
 * Me → Fix song info lists the song with the catalogue's title and artist, applied (Undo).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class SongMatchAtStartTest {

    /** Runs the main looper, its clock moving on and the windows drawn (laid out, as by a frame), until [done] holds or [seconds] pass. */
    private fun within(seconds: Int, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            windowNodes()
            Thread.sleep(50)
        }
        return done()
    }

    @Test
    fun aCatalogueSongOnTheDeviceIsMatchedAndListedOnTheFixPage() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val song = tone(File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_MUSIC}/track one.mp3"), 5)
        // Its title, as the device's metadata retriever reads it from the song's tags.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song.path), MediaMetadataRetriever.METADATA_KEY_TITLE, "track one")
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            val matched = within(60) {
                onDbThread { MediaDelegate.audioFixDelegate.getFixedAudioInfos() }.any { it.songName == "Morning Light" && it.singerName == "Ana Reis" }
            }
            assertTrue("the server's match is stored", matched)
            FixClick()
            val shown = { windowNodes().flatMap { texts(it) } }
            assertTrue(shown().toString(), within(60) { shown().containsAll(listOf("Morning Light", "Ana Reis", "Undo")) })
            // Applied at once (autoDorreRix): the stored song keeps the catalogue's title and artist while the lists load again.
            val stored = { onDbThread { MediaDelegate.audioInfoDelegate.findByPathAndIds(song.path, listOf(0, 2)) } }
            assertTrue(stored().toString(), within(60) { stored()?.dorreRixStatus == 2 } && stored()?.dorreRixName == "Morning Light" && stored()?.fixArtist == "Ana Reis")
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
