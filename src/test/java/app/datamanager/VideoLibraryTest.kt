package app.datamanager

import app.context.AppContext
import app.media.audio.VideoRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import testsupport.onDbThread

/**
 * The Videos tab's library: a folder scan walks into subfolders and stores their video files (not the
 * songs beside them), and VideoDataManager's whole-library query lists them.
 */
@RunWith(RobolectricTestRunner::class)
class VideoLibraryTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aScannedFolderListsItsVideos() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val dir = folder.newFolder("Movies")
        listOf("Clip.mp4", "Song.mp3").forEach { File(dir, it).writeBytes(ByteArray(2048)) }

        onDbThread { VideoRepo().loadFolderToDb(folder.root.path, true, null) }

        val videos = onDbThread { runBlocking { VideoDataManager.queryAllVideoList() } }
        assertEquals(listOf("Clip.mp4"), videos.map { File(it.path!!).name })
    }
}
