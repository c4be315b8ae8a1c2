/*
 * Removes files from a playlist: returns early if the playlist cannot be loaded, drops the ids
 * through PlaylistManager, rebuilds the video list without them, pushes it to the cached entry on
 * the main dispatcher, then notifies listeners and persists the list.
 */
package app.datamanager

import app.entity.FileInfoRecord
import app.media6.PlaylistManager
import com.raldanor.ta.database.entity.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun removeFileFromPlaylist(
    dataManager: FileRepository<FileInfo, FileInfoRecord>,
    playlistId: String,
    fileIds: Array<String>
) {
    val playlist = dataManager.loadPlaylist(playlistId) ?: return
    dataManager.getRepository()

    PlaylistManager.instance.removeFiles(playlistId, *fileIds)

    // Uses the cached list if present, else queries the playlist's videos, else loads them.
    val existVideos = dataManager.playlistVideoListMap[playlistId]?.d() as List<FileInfo>?
        ?: (dataManager.queryVideoList(playlist) ?: dataManager.loadVideoList(playlist))

    var removeSet = existVideos.toMutableSet()
    val newList = removeSet.filter {
        !fileIds.contains(it.realId)
    }.toMutableList()

    val newPlaylist = dataManager.prepareVideoList(
        playlist,
        newList
    )
    withContext(Dispatchers.Main) {
        dataManager.playlistVideoListMap[playlistId]?.k(newPlaylist)
    }
    // Passes the pre-removal set, which still holds the removed files.
    dataManager.onVideoListChanged(playlistId, removeSet, *fileIds)
    dataManager.updatePlaylistVideos(playlist, newList)
}
