package app.playlist.transfer

import android.os.Environment
import android.os.Looper
import app.context.AppContext
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Import from DDMusic (playlist_transfer_detail_page/DDMusic → browserByHandler): of the app's backup folders the
 * newest (by its info file) is read; each other file there is a playlist named by the Base64 of its name, one song
 * path a line, and the paths found in the library become its songs.
 */
@RunWith(RobolectricTestRunner::class)
class BackupImportTest {

    @Test
    fun theNewestBackupsPlaylistsAreReadWithTheLibrarysSongs() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val backups = File(Environment.getExternalStorageDirectory(), "Android/data/musicplayer.playmusic.audioplayer/files/Backup")
        fun backup(dir: String, time: Long, playlists: Map<String, String>) = File(backups, dir).apply {
            mkdirs()
            File(this, "index.backup").writeText("2")
            playlists.forEach { (base64Name, songs) -> File(this, base64Name).writeText(songs) }
            File(this, "info").apply { writeText("backup") }.setLastModified(time)
        }
        backup("old", 1_000_000L, mapOf("T2xk" to "/m/a.mp3"))                                   // "Old"
        backup("new", 2_000_000L, mapOf("Um9hZCB0cmlw" to "/m/a.mp3\n/m/gone.mp3\n/m/b.mp3"))  // "Road trip"

        val library = AudioDataManager.getPreviousAudioLiveData()
        val before = library.value
        library.value = listOf(AudioInfo(id = "a").apply { path = "/m/a.mp3" }, AudioInfo(id = "b").apply { path = "/m/b.mp3" })
        try {
            val viewModel = TransferViewModel()
            runBlocking { "DDMusic".browserByHandler(viewModel) }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("Road trip"), viewModel.entities.map { it.playlistName })
            assertEquals(listOf("a", "b"), viewModel.entities.single().musicIds)
        } finally {
            library.value = before
            backups.deleteRecursively()
        }
    }
}
