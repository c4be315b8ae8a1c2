package app.datamanager

import app.media6.PlaylistManager
import app.sync.SyncManager
import app.util.chunked
import com.raldanor.ta.database.entity.FileInfo
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistCrossRef
import model.FileInfoRecord

class PlaylistSortUpdater<T : FileInfo, M : FileInfoRecord>(
    private val manager: BaseDataManager<T, M>,
    private val playlistCrossRefs: List<PlaylistCrossRef>,
    private val playlist: Playlist
) {


    suspend operator fun invoke() {
        val repo = manager.repository()
        // Cross refs are written in batches of 20, each with its sync status resolved against 2
        // before insertion.
        chunked(20, playlistCrossRefs).forEach {
            it.forEach { record ->
                val newSyncStatus = SyncManager.resolveStatus(record.syncStatus, 2)
                record.syncStatus = newSyncStatus
            }
            PlaylistManager.insertCrossRefs(*it.toTypedArray())
        }
        // 更新歌单
        manager.repository().updatePlaylist(playlist)
        val playlistId = playlist.id
        // Does nothing if a refresh for this id is still active.
        manager.asyncPlaylistVideoList(playlistId)
    }
}
