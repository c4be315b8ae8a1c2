package app.media6

import app.context.AppContext
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistCrossRef
import datamanager.AudioDataManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.onDbThread

/**
 * Removing songs from a playlist (the song menu's and the batch page's removal) under the cloud
 * sync: a song the server never had is deleted, a synced one is kept marked deleted (3) for the
 * next sync and leaves the lists.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistRemovalSyncTest {

    @Test
    fun aSyncedSongIsMarkedDeletedAndANewOneDropped() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        onDbThread {
            AudioDatabase.playlistDao.insert(Playlist("pl-sync", "Synced"))
            AudioDatabase.playlistDao.insertCrossRefsAndCache(
                PlaylistCrossRef("pl-sync", "synced", syncStatus = 1),
                PlaylistCrossRef("pl-sync", "local", syncStatus = 0),
                PlaylistCrossRef("pl-sync", "kept", syncStatus = 1)
            )
        }

        runBlocking { AudioDataManager.removeVideosFromPlaylist("pl-sync", "synced", "local").join() }

        val all = onDbThread { AudioDatabase.playlistDao.getCrossRefsByIds("pl-sync", listOf(0, 1, 2, 3)) }
        assertEquals(mapOf("synced" to 3, "kept" to 1), all.associate { it.videoId to it.syncStatus })
        val listed = onDbThread { AudioDatabase.playlistDao.getCrossRefsByIds("pl-sync", listOf(0, 1, 2)) }
        assertEquals(listOf("kept"), listed.map { it.videoId })
    }
}
