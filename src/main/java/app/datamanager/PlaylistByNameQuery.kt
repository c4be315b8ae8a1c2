package app.datamanager

import app.media6.PlaylistManager
import app.data.model.FileInfoRecord
import app.utils.getTypeHash
import com.raldanor.ta.database.entity.FileInfo
import com.raldanor.ta.database.entity.Playlist

class PlaylistByNameQuery(private val repository: FileRepository<FileInfo, FileInfoRecord>, private val playlistName: String) {
    suspend fun run(): Playlist? {
        val operation = repository.getRepository()
        // The type hash limits the name match to playlists of this repository's source type.
        val nameHash = operation.getSourceType().getTypeHash()
        return PlaylistManager.findByTypeAndName(nameHash, playlistName)
    }
}
