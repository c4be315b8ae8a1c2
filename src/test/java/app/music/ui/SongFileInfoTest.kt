/*
 * Checks that MusicFileInfoDialog, given a file path, a title, a duration and a flag, shows the
 * title, a rounded file size and the folder's name. setLength makes the file 1,572,864 bytes long,
 * which is 1.5 × 1,048,576, so the expected size text is 1.5Mb. The dialog is hosted in a bare
 * activity, and the looper is drained once. The texts of every window's nodes are then gathered.
 */
package app.music.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes

/**
 * Native graphics and a fixed 360×780 dp xhdpi screen give the dialog real measurements to lay out
 * against.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class SongFileInfoTest {

    /** The song menu's file info shows the song's title, its file's size and the folder it is in. */
    @Test
    fun showsTheFilesSizeAndFolder() {
        runPendingComposeFrame()
        val folder = File(RuntimeEnvironment.getApplication().cacheDir, "Road Trip").apply { mkdirs() }
        val song = File(folder, "song.mp3")
        // Extends the file to the required length without writing its contents.
        RandomAccessFile(song, "rw").use { it.setLength(1_572_864L) }
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            page.get().setContent { MusicFileInfoDialog(song.path, "Highway Song", 185_000L, false) {} }
            shadowOf(Looper.getMainLooper()).idle()
            val shown = windowNodes().flatMap { texts(it) }
            // Each assertion message prints every collected text, so a failure shows what was on
            // screen.
            assertTrue("$shown", "Highway Song" in shown)
            assertTrue("$shown", "1.5Mb" in shown)
            // endsWith accepts the folder whether it is shown by name alone or with its full path.
            assertTrue("$shown", shown.any { it.endsWith("Road Trip") })
        } finally {
            page.pause().stop().destroy()
        }
    }
}
