/*
 * Starts MainActivity with an ACTION_VIEW intent for a file in the app's files dir. The main
 * looper's clock is then advanced 200 ms at a time until PlayQueueManager's queue holds an item
 * with that file's path. Both audio-read permissions are granted first, so whichever one the SDK
 * checks is held.
 */
package deeplink

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.player.PlayQueueManager
import com.raldanor.musicplayer.MainActivity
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
import testsupport.runPendingComposeFrame
import java.io.File
import java.time.Duration
import testsupport.awaitTrue

/** Another app opens an audio file with the player (ACTION_VIEW of an audio type): once the splash ends the file is queued to play. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class OpenAudioFileTest {

    @Test
    fun viewedAudioFileIsQueued() {
        runPendingComposeFrame()
        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // The bytes are zeros; only the path is compared later.
        val song = File(context.filesDir, "shared song.mp3").apply { writeBytes(ByteArray(256)) }
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg")
        Robolectric.buildActivity(MainActivity::class.java, view).setup()
        // Matches by path, so a queue item for the same file counts whatever its other fields.
        fun queued() = PlayQueueManager.instance.queue.any { it.path == song.path }
        awaitTrue {
            // Advancing the clock lets delayed work, such as the end of the splash, run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            queued()
        }
        // The message lists the queued paths, so a failure shows what was queued instead.
        assertTrue("the opened file isn't queued: ${PlayQueueManager.instance.queue.map { it.path }}", queued())
    }
}
