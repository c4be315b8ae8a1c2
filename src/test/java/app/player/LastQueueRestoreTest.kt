/*
 * Scans three files into the database, saves a queue in the order c, a, b, deletes b's file and
 * checks that loading gives back c then a. Every database step goes through onDbThread, and the
 * queue is saved while all three files still exist, so the missing file can only be noticed when
 * the queue is loaded.
 */
package app.player

import app.context.AppContext
import app.media.audio.AudioRepo
import com.raldanor.musicplayer.entity.MusicPlayInfo
import datamanager.AudioDataManager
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
 * Resuming the last queue (the app's start restores it through PlayQueueManager.loadLastPlayList): the saved
 * queue comes back in its play order, without the songs whose files are gone.
 */
@RunWith(RobolectricTestRunner::class)
class LastQueueRestoreTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theSavedQueueComesBackInOrderWithoutMissingFiles() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // The added external directory and the legacy storage flag give the scan a storage area
        // that the test controls.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val dir = folder.newFolder("Music")
        // Each file holds sixteen zero bytes, because only the file names matter here and nothing
        // is played.
        listOf("a", "b", "c").forEach { File(dir, "$it.mp3").writeBytes(ByteArray(16)) }
        onDbThread { AudioRepo().loadFolderAudioToDb(dir.path, true, null) }
        // Songs are keyed by file name without extension, so the names below pick their rows
        // whatever ids the scan gave them; getValue throws if the scan missed one.
        val byName = onDbThread { AudioDataManager.queryAllVisibleAudio() }.associateBy { File(it.path!!).nameWithoutExtension }
        val queue = listOf("c", "a", "b").map { byName.getValue(it).let { s -> MusicPlayInfo(id = s.id, path = s.path!!) } }

        onDbThread { runBlocking { PlayQueueManager.saveLastPlayListIds(queue) } }
        // The saved ids still include b, so only the load can drop it.
        File(dir, "b.mp3").delete()

        val restored = onDbThread { PlayQueueManager.loadLastPlayList() }
        assertEquals(listOf("c.mp3", "a.mp3"), restored.map { File(it.path).name })
    }
}
