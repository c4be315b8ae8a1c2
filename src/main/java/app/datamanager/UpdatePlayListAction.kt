/*
 * Saves an edited playlist, then refreshes the cached playlist list and that playlist's video list
 * from the database.
 */
package app.datamanager

import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.FileInfo
import com.raldanor.ta.database.entity.Playlist

suspend fun <T : FileInfo> updatePlayListAction(manager: BaseDataManager<T, *>, p: Playlist) {
    manager.repository().updatePlaylist(p)

    // If no playlist list is cached yet, a sync is started and awaited, so the list below is
    // usually filled.
    if (manager.playlistLiveData.value == null) {
        manager.startVideoListSync()
        manager.syncJob?.join()
    }

    manager.playlistLiveData.value?.apply {
        val list = this.toMutableList()

        // Stops here, and posts nothing, if the playlist is not in the database.
        val pp = AudioDatabase.playlistDao.findById(p.id) ?: return

        manager.saveVideoList(pp, manager.loadVideoList(p))

        val idx = list.indexOfFirst { it.id == p.id }
        // indexOfFirst returns -1 when no entry matches, so the list is then posted unchanged.
        if (idx in 0..<list.size) {
            list[idx] = pp
        }
        manager.videoLiveDataMap.get(pp.id)?.postValue(
            manager.queryVideoList(pp))

        manager.playlistLiveData.postValue(list)
    }
}
