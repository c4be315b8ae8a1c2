package app.datamanager

import app.ignorepath.AppPreferences
import app.media6.PlaylistManager
import app.record.FileInfoRecord
import app.sync.SyncManager
import app.util5.HashUtils
import com.raldanor.ta.database.entity.FileInfo
import com.raldanor.ta.database.entity.Playlist

class AddPlaylistJob<in F : FileInfo, in R : FileInfoRecord>(
    private val dataManager: BaseDataManager<F, R>,
    private val targetPlaylist: Playlist,
) {

    suspend fun run() {
        val repo = dataManager.getRepository()
        // A null or empty id is replaced with a new one before the playlist is saved.
        if(targetPlaylist.id.isNullOrEmpty()) {
            targetPlaylist.id = AppPreferences.newPlaylistId()
        }
        // fileType stores a hash of the repository's source type.
        targetPlaylist.fileType = HashUtils.hashOf(repo.getSourceType())
        targetPlaylist.syncStatus = SyncManager.resolveStatus(targetPlaylist.syncStatus, 0)
        PlaylistManager.getPlaylistDao().updatePlaylist(targetPlaylist)
        // If no playlist list is loaded, the playlist is saved but not published.
        val old = dataManager.getPlaylistLiveDataMap().value
                ?: return
        val playlists = old.toMutableList()

        val newPlaylist =
            dataManager.getPlaylistByName(targetPlaylist.id) ?: return

        // An empty list first gets the playlist named by the data key, if one exists.
        if (playlists.isEmpty()) {
            val dummy = dataManager.getDataKey()
            val dummyPlaylist = dataManager.getPlaylistByName(dummy)

            if (dummyPlaylist != null) {
                playlists.add(dummyPlaylist)
            }

        }

        // indexOf matches by Playlist equality, and the re-fetched playlist takes that slot.
        val index = playlists.indexOf(targetPlaylist)

        // 就地更新数据项；不足时直接末尾追加即可
        if (index in 0..<playlists.size) {
            playlists[index] = newPlaylist
        } else {
            playlists += newPlaylist
        }

        dataManager.getPlaylistLiveDataMap().value = playlists
    }

}
