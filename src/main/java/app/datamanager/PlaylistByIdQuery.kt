package app.datamanager

import app.media6.PlaylistManager
import app.data.model.FileInfoRecord
import com.raldanor.ta.database.entity.FileInfo
import com.raldanor.ta.database.entity.Playlist

class PlaylistByIdQuery(private val repository: FileRepository<FileInfo, FileInfoRecord>, private val playlistId: String) {

    suspend fun run(): Playlist? {
        // The cached playlists are searched first. PlaylistManager is queried when the cache is
        // null or lacks this id.
        val playlistCache = repository.getPlaylistLiveDataMap()?.value
        if (playlistCache != null) {
            val playlist = playlistCache.firstOrNull { it.id == playlistId }
            if (playlist != null) return playlist
        }
        return repository.getRepository().run {
            PlaylistManager.findById(playlistId)
        }
    }
}
