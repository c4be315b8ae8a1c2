package music.upload

import app.context.AppContext
import app.dallezo.DalleZoManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Listen together sends a local song to the partner in chunks of splitSize KB: a tail under 25 KB joins the last
 * chunk, a larger one is a chunk of its own; the index file (chunk 0) lists them.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AudioFileSplitterTest {

    private val before = DalleZoManager.splitConfig.splitSize

    @After
    fun restore() {
        DalleZoManager.splitConfig.splitSize = before
    }

    private fun split(bytes: Int, md5: String): AudioFileSplitter {
        val song = File(RuntimeEnvironment.getApplication().cacheDir, "$md5.mp3").apply { writeBytes(ByteArray(bytes)) }
        return AudioFileSplitter(MusicPlayInfo(id = md5, path = song.path, title = md5).apply { this.md5 = md5 }) { "test" }
            .also { splitter ->
                // split() hands some work to the main thread, so the main looper runs meanwhile
                val job = GlobalScope.launch(Dispatchers.IO) { splitter.split() }
                val deadline = System.currentTimeMillis() + 60_000
                while (!job.isCompleted && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(10)
                }
            }
    }

    @Test
    fun aSmallTailJoinsTheLastChunkAndALargeOneStandsAlone() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        DalleZoManager.splitConfig.splitSize = 100

        val merged = split(931_840, "m1")
        assertEquals(2, merged.splitState)
        assertEquals("index", merged.chunks[0].name)
        val parts = merged.chunks.filter { it.name.toIntOrNull() != null }
        assertEquals(merged.chunks.map { it.name + ":" + it.size }.toString(), 9, parts.size)
        assertEquals(112_640L, parts.last().size)
        assertEquals(931_840L, parts.last().endPosition)
        assertTrue(File(merged.chunks[0].filePath).readText().contains("[count:9]"))

        val separate = split(1_000_000, "m2").chunks.filter { it.name.toIntOrNull() != null }
        assertEquals(10, separate.size)
        assertEquals(78_400L, separate.last().size)
        assertEquals(921_600L, separate.last().startPosition)
    }
}
