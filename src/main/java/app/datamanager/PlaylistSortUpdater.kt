/*
 * Gives each cross-reference of a playlist a sync status resolved by SyncManager, writes them in
 * batches of twenty, saves the playlist, then starts a refresh of its video list live data.
 */
package app.datamanager

import app.media6.PlaylistManager
import app.sync.SyncManager
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistCrossRef

class PlaylistSortUpdater(
    private val manager: BaseDataManager<*, *>,
    private val playlistCrossRefs: List<PlaylistCrossRef>,
    private val playlist: Playlist
) {


    suspend operator fun invoke() {
        val repo = manager.repository()
        playlistCrossRefs.chunked(20).forEach {
            it.forEach { record ->
                val newSyncStatus = SyncManager.resolveStatus(record.syncStatus, 2)
                record.syncStatus = newSyncStatus
            }
            PlaylistManager.cachedDao.insertCrossRefs(*it.toTypedArray())
        }
        // 更新歌单
        manager.repository().updatePlaylist(playlist)
        val playlistId = playlist.id
        // Returns null without refreshing if a refresh for this id is already active; the launched
        // job is not awaited.
        manager.asyncPlaylistVideoList(playlistId)
    }
}
