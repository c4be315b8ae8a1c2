package videocut

import app.context.AppContext
import cutter.CutProgressListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The cutter as the ringtone trim calls it: FFmpeg's native libraries can't load here, so FFmpegHandler answers -1,
 * which the cut passes on as its status after removing any earlier file at the result path; an empty source path
 * fails as -1 before any file work.
 */
@RunWith(RobolectricTestRunner::class)
class FFmpegCutTaskTest {

    private val listener = object : CutProgressListener {
        override fun cmdVersion(message: String?) {}
        override fun detachAudio(progress: Int, state: Int, total: Long) {}
    }

    @Test
    fun withoutTheNativeLibrariesTheCutFailsAndLeavesNoStaleFile() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val song = File(app.cacheDir, "song.mp3").apply { writeBytes(ByteArray(64)) }
        val out = File(app.cacheDir, "ringtone/cut.mp3").apply { parentFile!!.mkdirs(); writeText("earlier cut") }

        assertEquals(-1, FFmpegCutTask(listener).cut(app, song.path, 7, 15, out.path).statusCode)
        assertFalse(out.exists())

        out.writeText("earlier cut")
        assertEquals(-1, FFmpegCutTask(listener).cut(app, "", 7, 15, out.path).statusCode)
        assertTrue(out.exists())
    }
}
