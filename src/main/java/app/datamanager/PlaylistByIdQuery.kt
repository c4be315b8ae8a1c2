package app.datamanager

import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.Playlist

class PlaylistByIdQuery(private val repository: BaseDataManager<*, *>, private val playlistId: String) {

    suspend operator fun invoke(): Playlist? {
        // The cached playlists are searched first. The playlist table is queried when the cache is
        // null or lacks this id.
        val playlistCache = repository.playlistLiveData.value
        if (playlistCache != null) {
            val playlist = playlistCache.firstOrNull { it.id == playlistId }
            if (playlist != null) return playlist
        }
        return AudioDatabase.playlistDao.findById(playlistId)
    }
}
