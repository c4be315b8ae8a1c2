package app.hide

import android.os.Looper
import app.context.AppContext
import app.media.audio.AudioRepo
import datamanager.AudioDataManager
import kotlinx.coroutines.runBlocking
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
import testsupport.onDbThread

/**
 * Hide songs by folder (HideSongByFolderViewModel over the song library): ticking a folder stores
 * it among the hidden folders, so the page shows it ticked on the next visit; ticking it again
 * shows it.
 */
@RunWith(RobolectricTestRunner::class)
class HideFolderTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun tickingAFolderHidesItUntilTickedAgain() {
        val repo = AudioRepo()
        for (name in listOf("Keep", "Hide")) {
            val dir = folder.newFolder(name)
            File(dir, "$name.mp3").writeBytes(ByteArray(16))
            onDbThread { repo.loadFolderAudioToDb(dir.path, true, null) }
        }
        // The page's list: every folder, and the hidden ones ticked (read again on each visit).
        fun openPage() = HideSongByFolderViewModel().apply {
            folderPath = "audio"
            folderInfo = "audio".fileInfoRepositoryFor()
            runBlocking { InitLoadJob(this@apply).run() }
        }
        val viewModel = openPage()
        // Only this test's folders count (the library may hold other tests' songs).
        fun mine(folders: List<String?>) = folders.filter { it?.startsWith(folder.root.path) == true }
        assertEquals(listOf("Hide", "Keep"), mine(viewModel.folderSongs.map { it.path }).map { File(it!!).name }.sorted())
        assertEquals(0, mine(viewModel.allSongs.map { it.path }).size)
        val hideFolder = viewModel.folderSongs.first { it.path.endsWith("Hide") }

        viewModel.onAction(FolderAction.SelectAction(hideFolder))
        fun hiddenFolders() = mine(onDbThread { AudioDataManager.getFolderTree() }.map { it.path })
        waitFor { hiddenFolders().isNotEmpty() }
        assertEquals(listOf(hideFolder.path), hiddenFolders())
        assertEquals(listOf(hideFolder.path), mine(openPage().allSongs.map { it.path }))

        viewModel.onAction(FolderAction.SelectAction(hideFolder))
        waitFor { hiddenFolders().isEmpty() }
        assertEquals(0, mine(openPage().allSongs.map { it.path }).size)
        // The player's queue check that each change starts (MusicController.ensurePlaying) runs 500 ms later: let it end here.
        Thread.sleep(700)
    }
}
