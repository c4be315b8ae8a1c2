/*
 * Scans one folder of two mp3 files into the library, hides one by its audioId through
 * updateAudioByIds with status 1, and checks that a name-sorted folder query leaves it out; status
 * 2 must then list both again. Each update returns a Job that is joined inside runBlocking, so the
 * following query sees the change, and all database reads go through onDbThread.
 */
package datamanager

import app.context.AppContext
import app.media.audio.AudioRepo
import kotlinx.coroutines.runBlocking
import media.MediaQuery
import media.QueryType
import media.SortField
import org.junit.Assert.assertEquals
import org.junit.Before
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
 * Hiding songs (the batch page's hide, AudioDataManager.updateAudioByIds with status 1): a hidden
 * song leaves the song list, and status 2 (kept shown) brings it back.
 */
@RunWith(RobolectricTestRunner::class)
class HideSongsTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Runs before each test so AppContext and the external storage are in place before AudioRepo
     * is used.
     */
    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
    }

    @Test
    fun aHiddenSongLeavesTheListUntilShownAgain() {
        val root = folder.newFolder("Hide")
        File(root, "keep.mp3").writeBytes(ByteArray(16))
        File(root, "hide.mp3").writeBytes(ByteArray(16))
        val repo = AudioRepo()
        val (_, songs) = onDbThread { repo.loadFolderAudioToDb(root.path, true, null) }
        // Chosen by file name, so nothing depends on the order the scan returned.
        val hidden = songs.first { File(it.path!!).name == "hide.mp3" }.audioId
        // Restricted to this one folder and turned into a set of names, so sort order and other
        // folders don't affect the comparison.
        fun listed() = onDbThread {
            repo.queryAudioInfoList(MediaQuery(QueryType.FOLDER, SortField.NAME, false, folderPaths = listOf(root.path)), false)
        }.map { File(it.path!!).name }.toSet()

        // join() waits for the update to finish, so the listing below can't run ahead of it.
        runBlocking { AudioDataManager.updateAudioByIds(1, hidden).join() }
        assertEquals(setOf("keep.mp3"), listed())

        runBlocking { AudioDataManager.updateAudioByIds(2, hidden).join() }
        assertEquals(setOf("keep.mp3", "hide.mp3"), listed())
    }
}
