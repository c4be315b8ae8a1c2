package datamanager

import android.os.Looper
import app.context.AppContext
import app.media.audio.AudioRepo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import java.io.File
import testsupport.onDbThread

/**
 * Hiding a folder (the hide page's AudioDataManager.hideFolders): its songs leave the song list and
 * are listed among the songs hidden by folder and in all hidden songs; showing it brings them back.
 */
@RunWith(RobolectricTestRunner::class)
class HideFolderSongsTest {

    @get:Rule
    val folder = TemporaryFolder()

    // The hide runs on the main scope and then refreshes the library on IO: wait for both, idling the main looper.
    private fun finish(job: kotlinx.coroutines.Job) {
        val end = System.currentTimeMillis() + 60_000
        while ((!job.isCompleted || AudioDataManager.refreshJob != null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun visible() = onDbThread { AudioDataManager.queryAllVisibleAudio() }.map { File(it.path!!).name }.toSet()

    @Test
    fun aHiddenFolderLeavesTheSongListUntilShown() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val repo = AudioRepo()
        val dirs = listOf("Keep", "Hide").map { name ->
            folder.newFolder(name).also { File(it, "$name.mp3").writeBytes(ByteArray(16)) }
        }
        dirs.forEach { dir -> onDbThread { repo.loadFolderAudioToDb(dir.path, true, null) } }
        val hidden = dirs[1].path
        assertEquals(setOf("Keep.mp3", "Hide.mp3"), visible())

        finish(AudioDataManager.hideFolders(hidden))
        assertEquals(setOf("Keep.mp3"), visible())
        assertEquals(listOf("Hide.mp3"), onDbThread { AudioDataManager.queryHideAudios("folder") }.map { File(it.path!!).name })
        assertEquals(listOf("Hide.mp3"), onDbThread { AudioDataManager.queryHideAudios("all") }.map { File(it.path!!).name })

        finish(AudioDataManager.showFolders(hidden))
        assertEquals(setOf("Keep.mp3", "Hide.mp3"), visible())
    }
}
