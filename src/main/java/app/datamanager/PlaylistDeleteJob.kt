/*
 * Deletes a playlist by id. The stored playlist's sync status is merged with status 3, and the
 * playlist is then cleared or saved with the result. Finally, the playlist is removed from the
 * repository's cached playlist list.
 */
package app.datamanager

import app.media6.PlaylistManager
import app.data.model.FileInfoRecord
import com.raldanor.ta.database.entity.FileInfo
import app.sync.SyncManager

class PlaylistDeleteJob(
    private val repository: FileRepository<FileInfo, FileInfoRecord>,
    private val playlistId: String
) {

    suspend fun run() {
        repository.getRepository()
        val thisPlaylist = PlaylistManager.findById(playlistId)
        if (thisPlaylist != null) {
            thisPlaylist.syncStatus = SyncManager.resolveStatus(
                thisPlaylist.syncStatus,
                3
            )

            // A merged status of 0 clears the playlist's videos; any other status keeps the
            // playlist and saves its new status.
            if (thisPlaylist.syncStatus == 0) {
                PlaylistManager.clearPlaylistVideos(playlistId)
            } else {
                PlaylistManager.updatePlaylists(thisPlaylist)
            }
        }

        val liveDataMap = repository.getPlaylistLiveDataMap().value
        if (liveDataMap != null) {
            // A new filtered list is assigned rather than changing the cached one in place, so
            // observers receive a new value.
            val map = ArrayList(liveDataMap).filterTo(ArrayList()) { it.id != playlistId }
            repository.getPlaylistLiveDataMap().value = ArrayList(map)
        }
    }
}
