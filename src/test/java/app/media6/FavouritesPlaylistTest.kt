/*
 * Checks that a song added to the "collection_audio_palylist_id" playlist through
 * AudioDataManager.addFilesToPlaylist is stored there as a cross-ref. The test scans one audio
 * file into the database and runs a folder song-list query before the add, since that first read
 * is what creates the favourites playlist.
 */
package app.media6

import app.context.AppContext
import app.media.audio.AudioRepo
import com.raldanor.ta.database.AudioDatabase
import datamanager.AudioDataManager
import kotlinx.coroutines.runBlocking
import media.MediaQuery
import media.QueryType
import media.SortField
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
 * The favourites: the first song list read creates the favourites playlist, so a song the player's
 * heart adds (addFilesToPlaylist on "collection_audio_palylist_id") is stored in it.
 */
@RunWith(RobolectricTestRunner::class)
class FavouritesPlaylistTest {

    /**
     * Each test gets a fresh temporary directory for the external dir and the scanned folder, so
     * every run starts from an empty tree.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aFavouredSongIsStoredInTheFavouritesPlaylist() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Fav")
        File(root, "liked.mp3").writeBytes(ByteArray(16))
        val repo = AudioRepo()
        // With one file written, the second part of the pair holds exactly one stored song, which
        // single() below needs.
        val (_, songs) = onDbThread { repo.loadFolderAudioToDb(root.path, true, null) }
        onDbThread { repo.queryAudioInfoList(MediaQuery(QueryType.FOLDER, SortField.NAME, false, folderPaths = listOf(root.path)), false) }
        val id = songs.single().audioId

        // join() blocks until the add's job finishes, so the check below reads the completed
        // write.
        runBlocking { AudioDataManager.addFilesToPlaylist("collection_audio_palylist_id", id).join() }

        val stored = onDbThread { AudioDatabase.playlistDao.getCrossRefsByIds("collection_audio_palylist_id", listOf(0, 1, 2)) }
        assertEquals(listOf(id), stored.map { it.videoId })
    }
}
