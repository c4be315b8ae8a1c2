/*
 * Registers a legacy external directory in a temporary folder, scans a folder of two 16-byte mp3
 * files into the library, then deletes one through AudioDataManager.deleteAudio. The callback's
 * result is polled while idling the main looper for up to 60 seconds; afterwards the file must be
 * gone from disk and only the other song may remain visible.
 */
package datamanager

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.context.AppContext
import app.media.audio.AudioRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import testsupport.onDbThread

/**
 * Deleting songs (the song menu's and the batch page's AudioDataManager.deleteAudio): a file the
 * media store doesn't hold is deleted directly, the song leaves the library, and the callback gets
 * true.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteSongsTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aDeletedSongLeavesDiskAndLibrary() {
        // Points AppContext at the application before any repository or database work starts.
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // Both storage settings are made before the scan so they apply to it.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val dir = folder.newFolder("Del")
        val gone = File(dir, "gone.mp3").apply { writeBytes(ByteArray(16)) }
        File(dir, "stay.mp3").writeBytes(ByteArray(16))
        // Runs the scan through onDbThread; the second value of the returned pair is the scanned
        // songs.
        val (_, songs) = onDbThread { AudioRepo().loadFolderAudioToDb(dir.path, true, null) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        var result: Boolean? = null
        AudioDataManager.deleteAudio(activity, { result = it }, songs.first { it.path == gone.path })
        // A deadline instead of waiting forever: if it passes, result stays null and the assertion
        // below fails.
        val end = System.currentTimeMillis() + 60_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(true, result)
        assertFalse(gone.exists())
        // Compared as a set of file names, so the order of the query doesn't matter.
        assertEquals(setOf("stay.mp3"), onDbThread { AudioDataManager.queryAllVisibleAudio() }.map { File(it.path!!).name }.toSet())
    }
}
