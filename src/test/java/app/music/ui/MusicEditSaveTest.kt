/*
 * Exercises EditViewModel's save path against the database. editorFor stores a bare AudioInfo row
 * and returns an editor seeded with old names. save sends MusicEditSave and polls the main looper
 * until its callback reports. Each test then reads the row back on the database thread. In the
 * empty-name test the callback throws, so any save that reaches it fails the test. The cover test
 * passes a file URI to UriPickHandler and waits for the editor's cover path to end with
 * "customcover" before saving.
 */
package app.music.ui

import android.net.Uri
import android.os.Looper
import app.context.AppContext
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.onDbThread
import java.io.File

/**
 * The tag editor's save (EditViewModel → musicEditSave): edited names are stored; an empty song name is refused; a
 * picked cover image is copied into the app's files and stored as the song's cover.
 */
@RunWith(RobolectricTestRunner::class)
class MusicEditSaveTest {

    // Room refuses queries on the main thread, which is the test's thread.

    private fun editorFor(id: String): EditViewModel {
        // The row is stored with no user song name, so a null userSongName later shows that
        // nothing wrote over it.
        val info = AudioInfo(id = id).apply { path = "/music/$id.mp3" }
        // The DAO's updateAudios is its INSERT OR REPLACE (its insertAudios is the UPDATE).
        onDbThread { MediaDatabase.instance.audioDao().updateAudios(info) }
        return EditViewModel().apply {
            // The UI item and the editing state start from the same old name and artist; the tests
            // then change only the state.
            audioInfo = UIAudioInfo(id, "Old Name", "Old Artist", "", null, info, false, "")
            state = UserEditAudioData(id, null, "Old Artist", "", "Old Name", null)
        }
    }

    private fun save(editor: EditViewModel): Boolean? {
        // null means no reply yet. The loop ends on any reply or after 60 seconds, so a null
        // return means the save never reported.
        var saved: Boolean? = null
        editor.handleEvent(EditAction.MusicEditSave { saved = it })
        val end = System.currentTimeMillis() + 60_000
        while (saved == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return saved
    }

    @Before
    fun setUp() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
    }

    @Test
    fun savingStoresTheEditedNames() {
        val editor = editorFor("edit-1")
        editor.handleEvent(EditAction.UpdateSongNameAction("New Name"))
        editor.handleEvent(EditAction.UpdateSingerNameAction("New Artist"))

        assertEquals(true, save(editor))
        val stored = onDbThread { AudioDataManager.queryAudioById("edit-1") }!!
        assertEquals("New Name", stored.userSongName)
        assertEquals("New Artist", stored.userArtist)
    }

    @Test
    fun anEmptySongNameIsNotSaved() {
        val editor = editorFor("edit-2")
        editor.handleEvent(EditAction.UpdateSongNameAction(""))

        editor.handleEvent(EditAction.MusicEditSave { throw AssertionError("saved") })
        // After the real wait, idle() runs whatever the save posted back to the main looper; only
        // then is the row read.
        Thread.sleep(300) // a save would have run on IO by now
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(onDbThread { AudioDataManager.queryAudioById("edit-2") }!!.userSongName)
    }

    @Test
    fun aPickedCoverIsCopiedAndStored() {
        val editor = editorFor("edit-3")
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // UriPickHandler is called as a function with the picked file's URI. The copy completes
        // later, which is why the loop below polls the cover path.
        UriPickHandler(editor)(Uri.fromFile(image))
        val end = System.currentTimeMillis() + 60_000
        while (editor.state.userSongCover?.endsWith("customcover") != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val cover = editor.state.userSongCover!!
        // Removing the suffix gives the copied file's path, and its bytes must equal the three
        // bytes written to the picked image.
        assertTrue(File(cover.removeSuffix("customcover")).readBytes().contentEquals(byteArrayOf(1, 2, 3)))

        assertEquals(true, save(editor))
        // The stored cover keeps the suffix, so it must equal the editor's state exactly.
        assertEquals(cover, onDbThread { AudioDataManager.queryAudioById("edit-3") }!!.userSongCover)
    }
}
