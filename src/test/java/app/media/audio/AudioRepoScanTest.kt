package app.media.audio

import app.audio.model.AudioHistoryInfo
import app.context.AppContext
import app.media6.MediaDelegate
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Looper
import com.raldanor.ta.pendrive.impl.PenDriveManager
import com.raldanor.ta.database.entity.audio.AudioInfo
import media.MediaQuery
import media.QueryType
import media.SortField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * The media scan's folder pass (AudioRepo.loadFileAudioToDb walks each storage root with
 * loadFolderAudioToDb): audio files are stored once, other files not; a path stored twice keeps its
 * most used row; the keyword search of the stored songs (AudioDataManager's search); and a USB drive coming
 * or going, which PenDriveManager hears and tells its listeners.
 */
@RunWith(RobolectricTestRunner::class)
class AudioRepoScanTest {

    @get:Rule
    val folder = TemporaryFolder()

    // Room refuses queries on the main thread, which is the test's thread.

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        // Plain paths are walked only outside scoped storage (legacy external storage).
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
    }

    @Test
    fun folderWalkStoresAudioFilesOnce() {
        val root = folder.newFolder("Music")
        File(root, "a.mp3").writeBytes(ByteArray(16))
        File(File(root, "album").apply { mkdirs() }, "b.flac").writeBytes(ByteArray(16))
        File(root, "notes.txt").writeText("not audio")
        val repo = AudioRepo()

        val (_, found) = onDbThread { repo.loadFolderAudioToDb(root.path, true, null) }

        assertEquals(setOf("a.mp3", "b.flac"), found.map { File(it.path!!).name }.toSet())
        val stored = onDbThread { MediaDelegate.audioInfoDelegate.findAudiosByPath(root.path) }
        assertEquals(listOf("a.mp3"), stored.map { File(it.path!!).name })

        // A second walk finds the files stored and adds nothing.
        val (_, again) = onDbThread { repo.loadFolderAudioToDb(root.path, true, null) }
        assertTrue(again.isEmpty())
    }

    @Test
    fun keywordSearchMatchesTitlesWithSpacesAsAnyCharacter() {
        val root = folder.newFolder("Search")
        for (name in listOf("Hello World.mp3", "hello-world live.ogg", "Goodbye.mp3")) {
            File(root, name).writeBytes(ByteArray(16))
        }
        val repo = AudioRepo()
        onDbThread { repo.loadFolderAudioToDb(root.path, true, null) }

        val found = onDbThread {
            repo.queryAudioInfoList(MediaQuery(QueryType.KEYWORD, SortField.NAME, false, keyword = "hello world"), false)
        }

        assertEquals(setOf("Hello World.mp3", "hello-world live.ogg"), found.map { File(it.path!!).name }.toSet())
    }

    @Test
    fun aPathStoredTwiceKeepsOnlyItsPlayedRow() {
        val path = File(folder.newFolder("Dup"), "song.mp3").apply { writeBytes(ByteArray(16)) }.path
        val repo = AudioRepo()
        onDbThread {
            MediaDelegate.audioInfoDelegate.updateAudios(
                *listOf("dup-1", "dup-2", "dup-3").map { id -> AudioInfo(id).apply { this.path = path } }.toTypedArray()
            )
            MediaDelegate.historyDelegate.updateItems(AudioHistoryInfo("dup-2", 1_000L, 3))
        }

        // The step each scan starts with (AudioRepo.init): paths stored more than once.
        onDbThread { repo.cleanDuplicatePaths(ArrayList(repo.getPathCountEntries().filter { it.count > 1 })) }

        assertEquals(listOf("dup-2"), onDbThread { MediaDelegate.audioInfoDelegate.findAudiosByPaths(path) }.map { it.audioId })
    }

    @Test
    fun aPenDriveAttachedOrDetachedTellsTheListeners() {
        val heard = mutableListOf<String>()
        val listener = object : PenDriveManager.UsbListener {
            override fun onUsbAttached() { heard += "attached" }
            override fun onUsbDetached() { heard += "detached" }
        }
        // Its first use in this JVM (own-process), so it registers with this test's application.
        PenDriveManager.listeners.add(listener)
        for (action in listOf(UsbManager.ACTION_USB_DEVICE_ATTACHED, UsbManager.ACTION_USB_DEVICE_DETACHED)) {
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(action))
            shadowOf(Looper.getMainLooper()).idle()
        }
        PenDriveManager.listeners.remove(listener)
        assertEquals(listOf("attached", "detached"), heard)
    }
}
