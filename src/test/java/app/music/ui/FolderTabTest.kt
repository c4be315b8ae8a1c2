/*
 * Indexes two temporary folders, Rock with two files and Jazz with one, then checks that
 * FolderListViewModel lists each folder with its song count once the published pager tab is the
 * folder tab. The scan runs on a worker thread and is joined before the view model is created. The
 * view model comes from a ViewModelProvider over a plain ViewModelStore, and the test drains the
 * main looper until two non-ad rows exist. The finally block clears the store and resets the
 * shared pager state, so later tests start with no settled tab.
 */
package app.music.ui

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.context.AppContext
import app.intent2.HomePagerRouter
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
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The Folders tab: once the pager settles on it, its view model lists each folder of the library
 * with its song count (FolderScreen shows these rows as "name(count)").
 */
@RunWith(RobolectricTestRunner::class)
class FolderTabTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
    }

    @Test
    fun theFolderTabListsEachFolderWithItsSongCount() {
        val rock = folder.newFolder("Rock")
        File(rock, "a.mp3").writeBytes(ByteArray(16))
        File(rock, "b.mp3").writeBytes(ByteArray(16))
        val jazz = folder.newFolder("Jazz")
        File(jazz, "c.mp3").writeBytes(ByteArray(16))
        thread {
            AudioRepo().loadFolderAudioToDb(rock.path, true, null)
            AudioRepo().loadFolderAudioToDb(jazz.path, true, null)
        }.join()

        // Published before the view model exists, as the pager does when it settles on the folder
        // tab.
        HomePagerRouter.listIndexState.value = MusicHomeViewModel.TAB_FOLDER
        val store = ViewModelStore()
        try {
            val owner = object : ViewModelStoreOwner { override val viewModelStore = store }
            val viewModel = ViewModelProvider(owner)[FolderListViewModel::class.java]
            val deadline = System.currentTimeMillis() + 60_000
            // Ad rows are not counted. The loop stops once there are two folder rows, or after 60
            // seconds.
            while (viewModel.adList.count { !it.isAd } < 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            val rows = viewModel.adList.filter { !it.isAd }.map { viewModel.musicInfo(it) to it.audioInfo.audioCount }
            // Sorting by name keeps the check independent of the order in which the folders were
            // listed.
            assertEquals(listOf("Jazz" to 1, "Rock" to 2), rows.sortedBy { it.first })
            assertEquals(true, viewModel.loadingState.value)
        } finally {
            // Clearing the store calls each view model's onCleared. The value -1 restores "no tab
            // settled", and idle() then runs whatever these changes posted.
            store.clear()
            HomePagerRouter.listIndexState.value = -1
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
