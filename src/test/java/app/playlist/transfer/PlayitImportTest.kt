package app.playlist.transfer

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import app.context.AppContext
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Import from Playit (playlist_transfer_detail_page/Playit → browserByHandler): the app's playlist provider gives
 * each playlist's song paths; those found in the library become its songs (each once), the others are dropped.
 */
@RunWith(RobolectricTestRunner::class)
class PlayitImportTest {

    /** Playit's playlist provider: one row per playlist, its songs as a JSON array of paths. */
    class PlayitProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("name", "songs")).apply {
                addRow(arrayOf("Road", """["/m/a.mp3","/m/gone.mp3","/m/b.mp3","/m/a.mp3"]"""))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun playlistSongsFoundInTheLibraryAreImportedOnce() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PlayitProvider::class.java, "com.playit.videoplayer.playlist.provider")
        // The scanned library, as the library's load leaves it.
        val library = AudioDataManager.getPreviousAudioLiveData()
        val before = library.value
        library.value = listOf(AudioInfo(id = "a").apply { path = "/m/a.mp3" }, AudioInfo(id = "b").apply { path = "/m/b.mp3" })
        try {
            val viewModel = TransferViewModel()
            runBlocking { "Playit".browserByHandler(viewModel) }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("Road"), viewModel.entities.map { it.playlistName })
            assertEquals(listOf("a", "b"), viewModel.entities.single().musicIds)
        } finally {
            library.value = before
        }
    }
}
