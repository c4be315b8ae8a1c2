package app.hide

import android.os.Looper
import app.context.AppContext
import app.media.audio.AudioRepo
import datamanager.AudioDataManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
 * Restore hidden songs (the hidden files page, HiddenFilesViewModel): a song the user hid is listed
 * there; selecting it and tapping unhide shows it again, and it leaves the page's list.
 */
@RunWith(RobolectricTestRunner::class)
class HiddenFilesTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aHiddenSongIsListedAndUnhidingShowsItAgain() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Songs")
        File(root, "kept.mp3").writeBytes(ByteArray(16))
        File(root, "hidden.mp3").writeBytes(ByteArray(16))
        val (_, songs) = onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
        val hidden = songs.first { File(it.path!!).name == "hidden.mp3" }.audioId
        runBlocking { AudioDataManager.updateAudioByIds(1, hidden).join() }

        val viewModel = HiddenFilesViewModel()
        viewModel.hideSelectType.value = "user"   // the "hidden by you" filter
        viewModel.InitPageCoroutine("audio", "Me")
        waitFor { viewModel.allSongs.isNotEmpty() && !viewModel.uiState.value.isLoading }
        assertEquals(listOf(hidden), viewModel.allSongs.map { it.id })

        viewModel.onItemClick(viewModel.allSongs.single())
        viewModel.unhideSelected()
        waitFor { viewModel.allSongs.isEmpty() && viewModel.selectedSongs.isEmpty() }
        assertEquals(0, viewModel.allSongs.size)
        val stillHidden = onDbThread { AudioDataManager.queryHideAudios("user") }.map { it.id }
        assertEquals(emptyList<String>(), stillHidden)
        // The player's queue check that each change starts (MusicController.ensurePlaying) runs 500 ms later: let it end here.
        Thread.sleep(700)
    }
}
