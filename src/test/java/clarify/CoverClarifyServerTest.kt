/*
 * Scans a folder holding one song, writes a 30×30 blue PNG as its cover and runs
 * StartClarifyAction. It then waits until the view model reports a loaded result and the song's
 * stored userSongCover equals vm.clarifiedCover. Database reads go through onDbThread and the wait
 * goes through awaitTrue.
 */
package clarify

import android.graphics.Bitmap
import android.graphics.Color
import app.context.AppContext
import app.media.audio.AudioRepo
import datamanager.AudioDataManager
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import testsupport.awaitTrue
import testsupport.onDbThread

/** The AI cover enhancement of a song's own cover: uploaded, enhanced on the server, and the result saved as the song's cover. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoverClarifyServerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theEnhancedCoverBecomesTheSongsCover() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // A temporary folder is registered as external storage before the scan runs.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        val root = folder.newFolder("Covers")
        File(root, "song.mp3").writeBytes(ByteArray(64))
        // single() fails unless the scan yields exactly one song for the 64-byte file.
        val song = onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }.second.single()
        val cover = File(root, "cover.png")
        // The native graphics mode lets compress write real PNG bytes, which the last assertion
        // compares byte for byte.
        cover.outputStream().use { Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val vm = CoverClarifyViewModel()
        // The cover path carries the customcover suffix, which marks a custom cover file. The
        // trailing () runs the action.
        StartClarifyAction(vm, song.audioId, cover.path + "customcover", song.path!!)()

        fun saved() = onDbThread { AudioDataManager.queryAudioById(song.audioId) }?.userSongCover.orEmpty()
        // saved() matches only once the database row holds the same path the view model reports,
        // so a loaded result alone does not end the wait.
        assertTrue(awaitTrue { vm.currentState().loadResult && saved() == vm.clarifiedCover })
        val saved = saved()
        // The stand-in's result is the uploaded picture itself.
        assertArrayEquals(cover.readBytes(), File(saved.removeSuffix("customcover")).readBytes())
    }
}
