package app.datamanager

import com.raldanor.ta.database.entity.Playlist

class PlaylistByNameQuery(private val repository: BaseDataManager<*, *>, private val playlistName: String) {
    suspend fun run(): Playlist? {
        // The name is matched among the playlists of this repository's file type.
        return repository.getPlaylistByName(playlistName)
    }
}
