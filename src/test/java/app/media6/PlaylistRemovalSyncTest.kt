/*
 * Checks how removing songs from a playlist and listing a playlist behave against the sync status
 * stored on each PlaylistCrossRef. The first test seeds three cross-refs with statuses 1 and 0 and
 * removes two of them through AudioDataManager.removeVideosFromPlaylist. It then reads the rows
 * twice with different status lists to see what is kept and what is listed. The second test links
 * a synced entry to a scanned local song through a shared md5. It then checks that the playlist
 * query returns the local song and that its id is stored among the playlist's cross-refs.
 */
package app.media6

import app.audio.model.SyncAudioInfo
import app.context.AppContext
import app.media.audio.AudioRepo
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistCrossRef
import datamanager.AudioDataManager
import kotlinx.coroutines.runBlocking
import media.MediaQuery
import media.QueryType
import media.SortField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * Removing songs from a playlist (the song menu's and the batch page's removal) under the cloud
 * sync: a song the server never had is deleted, a synced one is kept marked deleted (3) for the
 * next sync and leaves the lists. A synced song whose file is on this phone moves to the local song.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistRemovalSyncTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aSyncedSongIsMarkedDeletedAndANewOneDropped() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        onDbThread {
            AudioDatabase.playlistDao.insert(Playlist("pl-sync", "Synced"))
            // "synced" and "kept" start at status 1 and "local" at 0. Only "synced" and "local"
            // are removed below, so "kept" is the control row that must stay untouched.
            AudioDatabase.playlistDao.insertCrossRefsAndCache(
                PlaylistCrossRef("pl-sync", "synced", syncStatus = 1),
                PlaylistCrossRef("pl-sync", "local", syncStatus = 0),
                PlaylistCrossRef("pl-sync", "kept", syncStatus = 1)
            )
        }

        runBlocking { AudioDataManager.removeVideosFromPlaylist("pl-sync", "synced", "local").join() }

        // With 3 in the status list, rows marked deleted come back too. The expected map shows
        // "synced" moved from 1 to 3, while "local", never synced, is gone.
        val all = onDbThread { AudioDatabase.playlistDao.getCrossRefsByIds("pl-sync", listOf(0, 1, 2, 3)) }
        assertEquals(mapOf("synced" to 3, "kept" to 1), all.associate { it.videoId to it.syncStatus })
        // Without 3 in the list the marked row drops out, so only "kept" remains listed.
        val listed = onDbThread { AudioDatabase.playlistDao.getCrossRefsByIds("pl-sync", listOf(0, 1, 2)) }
        assertEquals(listOf("kept"), listed.map { it.videoId })
    }

    @Test
    fun aSyncedSongWhoseFileIsHereIsListedOnceAsTheLocalSong() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(folder.newFolder("external").path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val root = folder.newFolder("Synced")
        File(root, "song.mp3").writeBytes(ByteArray(16))
        val repo = AudioRepo()
        val song = onDbThread { repo.loadFolderAudioToDb(root.path, true, null) }.second.single()
        val id = song.audioId
        onDbThread {
            // The md5 written here is the only link to the SyncAudioInfo inserted below, which
            // carries the same "song-md5"; that link is how the playlist query can match "sync_1"
            // to this file.
            MediaDelegate.audioInfoDelegate.updateAudios(song.apply { md5 = "song-md5" })
            AudioDatabase.playlistDao.insert(Playlist("pl-mix", "Mixed"))
            MediaDatabase.instance.syncAudioDao().insertAll(SyncAudioInfo("sync_1", "Song", "Singer", "song-md5"))
            AudioDatabase.playlistDao.insertCrossRefsAndCache(PlaylistCrossRef("pl-mix", "sync_1", syncStatus = 1))
        }

        val listed = onDbThread {
            repo.queryAudioInfoList(MediaQuery(QueryType.PLAYLIST, SortField.NAME, false, playlistId = "pl-mix"), false)
        }

        // Only the local id comes back and "sync_1" does not, so the synced entry is listed once,
        // as the local song.
        assertEquals(listOf(id), listed.map { it.audioId })
        val stored = onDbThread { AudioDatabase.playlistDao.getCrossRefsByIds("pl-mix", listOf(0, 1, 2)) }
        // The local id is also among the stored cross-refs, so the query wrote the move into the
        // playlist and not only into its result.
        assertTrue(id in stored.map { it.videoId })
    }
}
