package app.datamanager

import app.media6.PlaylistManager
import com.raldanor.ta.database.entity.Playlist

suspend fun updatePlayListAction(manager: BaseDataManager, p: Playlist) {
    manager.repository.savePlaylist(p)

    // Without a loaded map, sync and wait so the update has a list.
    if (manager.playlistLiveDataMap.value == null) {
        manager.startVideoListSync()
        manager.syncJob?.join()
    }

    manager.playlistLiveDataMap.value?.apply {
        val list = this.toMutableList()

        // Stops if the cache lacks the playlist, leaving live data untouched.
        val pp = PlaylistManager.cachedDao.getPlaylistById(p.id) ?: return

        manager.saveVideoList(pp, manager.loadVideoList(p))

        val idx = list.indexOfFirst { it.id == p.id }
        // indexOfFirst gives -1 when absent; then nothing is replaced.
        if (idx in 0..<list.size) {
            list[idx] = pp
        }
        manager.videoLiveDataMap.get(pp.id)?.value =
            manager.queryVideoList(pp)

        manager.playlistLiveDataMap.value = list
    }
}
