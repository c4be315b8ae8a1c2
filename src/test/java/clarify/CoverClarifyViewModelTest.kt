package clarify

import app.context.AppContext
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The AI cover enhancement: which cover goes to the server (resolveCoverUrl), before any upload or request. */
@RunWith(RobolectricTestRunner::class)
class CoverClarifyViewModelTest {
    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
    }

    @Test
    fun coverSourceRules() = runBlocking {
        val vm = CoverClarifyViewModel()
        val audio = File(RuntimeEnvironment.getApplication().cacheDir, "song.mp3").path
        // A remote cover is sent as it is, without the custom-cover marker and without an upload.
        assertEquals("https://img.example/c.jpg", vm.resolveCoverUrl("https://img.example/c.jpgcustomcover", audio))
        // A custom cover file that is gone, and a song without embedded art, leave nothing to upload.
        assertNull(vm.resolveCoverUrl(File(RuntimeEnvironment.getApplication().cacheDir, "gone.png").path + "customcover", audio))
        assertNull(vm.resolveCoverUrl(audio, audio))
    }
}
