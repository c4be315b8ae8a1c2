package videocut

import app.context.AppContext
import cutter.CutProgressListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.probeAudio
import testsupport.tone
import java.io.File

/** The one-pass cut that the fix-song undo uploads (the first 30 s) and the ringtone trim use, run by the installed FFmpeg. */
@RunWith(RobolectricTestRunner::class)
class FFmpegCutTaskTest {

    private val messages = mutableListOf<String>()
    private val listener = object : CutProgressListener {
        override fun cmdVersion(message: String?) { message?.let { messages += it } }
        override fun detachAudio(progress: Int, state: Int, total: Long) {}
    }

    /**
     * As the fix song cuts it: the first 30 s of a 40 s FLAC song. FLAC is re-encoded, so the cut is an MP3 beside the
     * asked path.
     */
    @Test
    fun theFirstThirtySecondsOfAFlacSongAreCutToAnMp3() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val song = tone(File(app.cacheDir, "song.flac"), 40)
        File(app.cacheDir, "temp").mkdirs()

        val result = FFmpegCutTask(listener).cut(app, song.path, 0, 30, File(app.cacheDir, "temp/cut_1.flac").path)

        assertEquals(1, result.statusCode)
        assertEquals(File(app.cacheDir, "temp/cut_1.mp3").path, result.outputPath)
        val (codec, seconds) = probeAudio(File(result.outputPath))
        assertEquals("mp3", codec)
        assertEquals(30.0, seconds, 0.2)
    }

    /** A second cut of the song to the same path: the earlier MP3 beside it is replaced, not refused by FFmpeg. */
    @Test
    fun aSecondCutToTheSamePathReplacesTheEarlierMp3() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val song = tone(File(app.cacheDir, "song.flac"), 40)
        File(app.cacheDir, "temp").mkdirs()
        File(app.cacheDir, "temp/cut_1.mp3").writeText("earlier cut")

        val result = FFmpegCutTask(listener).cut(app, song.path, 0, 20, File(app.cacheDir, "temp/cut_1.flac").path)

        assertEquals(1, result.statusCode)
        assertEquals(20.0, probeAudio(File(result.outputPath)).second, 0.2)
    }

    /** A file that isn't media: FFmpeg's failure code is the cut's status, its message reaches the listener, no file is left. */
    @Test
    fun aFileThatIsNotMediaFailsWithFFmpegsMessage() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val notes = File(app.cacheDir, "notes.mp3").apply { writeText("not a song") }
        val out = File(app.cacheDir, "ringtone/cut.mp3").apply { parentFile!!.mkdirs(); writeText("earlier cut") }

        val result = FFmpegCutTask(listener).cut(app, notes.path, 7, 15, out.path)

        assertNotEquals(1, result.statusCode)
        assertFalse(out.exists())
        assertTrue(messages.joinToString(), messages.any { "notes.mp3" in it })
    }
}
