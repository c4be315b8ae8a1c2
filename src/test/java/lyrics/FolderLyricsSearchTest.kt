/*
 * Writes an mp3 and a matching .lrc into a temporary folder and loads that folder into the audio
 * database on the database thread. It then gives the song's id to LyricsViewModel and polls the
 * lyric view state until lines appear. The view model lives in a local ViewModelStore that is
 * cleared after the test. The main looper is idled both while waiting and after clearing, so work
 * posted there runs.
 */
package lyrics

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import app.media.audio.AudioRepo
import com.raldanor.musicplayer.ui.music.LyricsViewModel
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testsupport.onDbThread

/**
 * The automatic lyrics search of the player's lyrics (LyricsViewModel.updateAudioId → autoSearch): a song with no
 * lyrics record gets the .lrc file that sits beside it in its folder, the search's first source.
 */
@RunWith(RobolectricTestRunner::class)
class FolderLyricsSearchTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val store = ViewModelStore()

    @After
    fun clear() {
        store.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aSongsLrcFileBesideItBecomesItsLyrics() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // The temporary folder is registered as external storage with legacy access for the folder
        // scan below.
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Sung")
        File(root, "dawn.mp3").writeBytes(ByteArray(16))
        File(root, "dawn.lrc").writeText("[00:01.00]Light on the water\n[00:04.00]Birds on the wire\n")
        // The second part of the result lists the stored songs; single() fails unless the folder
        // gave exactly one.
        val (_, songs) = onDbThread { AudioRepo().loadFolderAudioToDb(root.path, true, null) }
        val id = songs.single().audioId

        val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[LyricsViewModel::class.java]
        viewModel.init()
        viewModel.updateAudioId(id)
        val state = viewModel.getLyricViewState()
        // State is read once and then watched: up to 60 s, idling the main looper every 20 ms so
        // results posted there can fill its lrc list.
        val deadline = System.currentTimeMillis() + 60_000
        while (state.lrc.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Timestamps are left out: only each line's text is compared, in file order.
        assertEquals(listOf("Light on the water", "Birds on the wire"), state.lrc.map { it.text })
    }
}
