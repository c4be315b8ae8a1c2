package app.ui.mine

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.cache.CacheDataSource
import app.context.AppContext
import app.database.entity.AudioFileInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import testsupport.probeAudio
import testsupport.tone
import java.io.File
import testsupport.awaitTrue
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
        awaitTrue { viewModel.items.any { it.id == "conv-done" } }

        val rows = viewModel.items.associateBy { it.id }
        assertEquals("clip.final", rows.getValue("conv-done").title)
        assertEquals(3, rows.getValue("conv-done").status.value)
        assertEquals(1f, rows.getValue("conv-done").progress.value)
        assertNull(rows["conv-gone"])
        assertEquals(0, rows.getValue("conv-running").status.value)
        assertEquals(0f, rows.getValue("conv-running").progress.value)
    }

    /** The converter reports a running conversion's progress in percent: the row's ring shows that share, and the row counts as converting. */
    @Test
    fun aRunningConversionShowsItsShareDone() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val viewModel = AutoConverterViewModel()
        awaitTrue { viewModel.viewModelScope.coroutineContext.job.children.count() <= 1 }
        val row = ConvertItem(id = "conv-half", path = "/music/clip.mp4", title = "clip")
        viewModel.items.add(row)

        viewModel.onProgress(2_000L, "conv-half", 50f)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0.5f, row.progress.value)
        assertEquals(1, row.status.value)
    }

    /**
     * Picking a video and converting it: its sound becomes an MP3 in the app's download folder, and its row is
     * listed as converted (status 3), on the page and among the stored conversions.
     */
    @Test
    fun aPickedVideoIsConvertedToAnMp3() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        ShadowEnvironment.addExternalDir(File(app.filesDir.parentFile, "external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val video = tone(File(app.cacheDir, "clip.mp4"), 2, video = true)
        val viewModel = AutoConverterViewModel()
        // The user picks once the stored list has loaded: only the library watch is left running.
        awaitTrue { viewModel.viewModelScope.coroutineContext.job.children.count() <= 1 }
        viewModel.onAction(AudioConverterAction.AddFile(listOf(Uri.fromFile(video))))
        viewModel.viewModelScope.launch(Dispatchers.IO) { LoadFilesCoroutine(viewModel)() }
        awaitTrue { viewModel.selectFiles.isNotEmpty() }
        viewModel.startConvert()
        awaitTrue { viewModel.items.firstOrNull()?.status?.value == 3 }

        val row = viewModel.items.first()
        assertEquals("clip", row.title)
        assertEquals(3, row.status.value)
        val mp3 = File(row.audioPath)
        assertTrue(mp3.path, mp3.name.endsWith(".mp3"))
        val (codec, seconds) = probeAudio(mp3)
        assertEquals("mp3", codec)
        assertEquals(2.0, seconds, 0.2)
        var stored: AudioFileInfo? = null
        onDbThread { stored = CacheDataSource.getById3(row.id) }
        assertEquals(3, stored?.flags)
    }
}
