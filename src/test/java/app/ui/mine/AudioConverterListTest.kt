package app.ui.mine

import android.os.Looper
import app.cache.CacheDataSource
import app.context.AppContext
import app.database.entity.AudioFileInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AudioConverterListTest {

    // Room refuses queries on the main thread, which is the test's thread.
    private fun onDbThread(block: () -> Unit) = thread { block() }.join()

    /**
     * Opening the converter lists the stored conversions: a finished one keeps its state and shows
     * its file name when it has no title, a failed one whose video is gone is dropped, and one that
     * was still running when the app stopped waits to be converted again.
     */
    @Test
    fun storedConversionsAreListedAgain() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val video = File(app.cacheDir, "clip.final.mp4").apply { writeText("video") }
        onDbThread {
            CacheDataSource.insert(
                AudioFileInfo("conv-done", video.absolutePath, "/music/clip.mp3", 3, 1L, ""),
                AudioFileInfo("conv-gone", "/nowhere/gone.mp4", "", 2, 2L, "Gone"),
                AudioFileInfo("conv-running", "/nowhere/running.mp4", "", 1, 3L, "Running"),
            )
        }

        val viewModel = AutoConverterViewModel()
        repeat(200) {
            if (viewModel.items.none { it.id == "conv-done" }) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        val rows = viewModel.items.associateBy { it.id }
        assertEquals("clip.final", rows.getValue("conv-done").title)
        assertEquals(3, rows.getValue("conv-done").status.value)
        assertEquals(1f, rows.getValue("conv-done").progress.value)
        assertNull(rows["conv-gone"])
        assertEquals(0, rows.getValue("conv-running").status.value)
        assertEquals(0f, rows.getValue("conv-running").progress.value)
    }
}
