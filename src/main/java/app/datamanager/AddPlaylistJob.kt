/*
 * Saves a playlist to the database, then mirrors it into the data manager's playlist LiveData. A
 * missing or empty id is generated first, and the cached entry is the playlist reloaded after
 * insertion.
 */
package app.datamanager

import app.compose.withMainContext
import app.ignorepath.AppPreferences
import com.raldanor.ta.database.AudioDatabase
import app.sync.SyncManager
import com.raldanor.ta.database.entity.Playlist

class AddPlaylistJob(
    private val dataManager: BaseDataManager<*, *>,
    private val targetPlaylist: Playlist,
) {

    suspend fun run() {
        if(targetPlaylist.id.isNullOrEmpty()) {
            targetPlaylist.id = AppPreferences.newPlaylistId()
        }
        // fileType stores the kind of file of the repository.
        targetPlaylist.fileType = dataManager.playlistFileType
        targetPlaylist.syncStatus = SyncManager.resolveStatus(targetPlaylist.syncStatus, 0)
        AudioDatabase.playlistDao.insert(targetPlaylist)
        // If no playlist list is loaded yet, the row stays inserted but the cache is left alone.
        val old = dataManager.playlistLiveData.value
                ?: return
        val playlists = old.toMutableList()

        val newPlaylist =
            dataManager.loadPlaylist(targetPlaylist.id) ?: return

        // An empty list first gets the playlist stored under the data key.
        if (playlists.isEmpty()) {
            val dummy = dataManager.getDataKey()
            val dummyPlaylist = dataManager.loadPlaylist(dummy)

            if (dummyPlaylist != null) {
                playlists.add(dummyPlaylist)
            }

        }

        val index = playlists.indexOf(targetPlaylist)

        // 就地更新数据项；不足时直接末尾追加即可
        if (index in 0..<playlists.size) {
            playlists[index] = newPlaylist
        } else {
            playlists += newPlaylist
        }

        // LiveData.value must be set on the main thread.
        withMainContext { dataManager.playlistLiveData.value = playlists }
    }

}
