/*
 * Scans a temporary Music folder holding two 16-byte .mp3 files into the database with AudioRepo
 * on a worker thread, then types "sunrise" into SearchLocalViewModel. The test polls searchState
 * until it leaves Loading, idling the main looper each time. It expects the Loaded list to name
 * only Sunrise Walk.mp3.
 */
package app.home

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import app.media.audio.AudioRepo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import kotlin.concurrent.thread

/** The local search page's search: typing a song's title shows that song and no other. */
@RunWith(RobolectricTestRunner::class)
class SearchLocalViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // Registers a temporary directory as external storage and marks external storage as legacy
        // before any scan runs.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
    }

    @Test
    fun localSearchFindsASongByItsTitle() {
        val root = folder.newFolder("Music")
        File(root, "Sunrise Walk.mp3").writeBytes(ByteArray(16))
        File(root, "Evening Rain.mp3").writeBytes(ByteArray(16))
        // The scan runs on its own thread and is joined, so the rows exist before the view model
        // is created; the test itself runs on the main thread.
        thread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }.join()

        val store = ViewModelStore()
        try {
            val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[SearchLocalViewModel::class.java]
            // Lower-case input against a file named "Sunrise Walk": the test expects the match to
            // ignore case.
            viewModel.onSearchTextChanged("sunrise")
            val deadline = System.currentTimeMillis() + 60_000
            while (viewModel.searchState.value == SearchUiState.Loading && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // The cast fails if the state ended as anything other than Loaded, including still
            // Loading after the minute.
            val found = (viewModel.searchState.value as SearchUiState.Loaded).list
            assertEquals(listOf("Sunrise Walk.mp3"), found.map { File(it.path!!).name })
        } finally {
            store.clear()
        }
    }
}
