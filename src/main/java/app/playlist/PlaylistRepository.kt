package app.playlist

import androidx.lifecycle.asFlow
import app.compose.getLocalizedString
import datamanager.AudioDataManager
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

object PlaylistRepository {
    /**
     * Audio and lyrics data are combined only so the playlist list re-emits when either changes;
     * their values are dropped. Nothing emits until all three sources have emitted once.
     */
    val playlistsFlow: Flow<List<Playlist>> by lazy {
        combine(
            AudioDataManager.playlistLiveData.asFlow(),
            AudioDataManager.loadAllAudioLiveData().asFlow(),
            AudioDataManager.loadLyricsLiveData().asFlow()
        ) { playlists, _, _ ->
            playlists
        }
    }

    /**
     * Any id other than these two counts as custom, including ids with no stored playlist.
     */
    fun isCustomPlaylist(playlistId: String): Boolean {
        return playlistId != "recently_playlist_id" && playlistId != "collection_audio_palylist_id"
    }

    /**
     * The room's song list is kept as a playlist under this id only while it is shown; it is
     * dropped once played.
     */
    fun isHiddenPlaylist(playlistId: String): Boolean = playlistId == "room_playlist_id"

    /** Deletes the stored playlist called [name], if there is one. */
    suspend fun deletePlaylist(name: String) {
        AudioDataManager.getPlaylistByName(name)?.let { AudioDataManager.removePlaylist(it.id) }
    }

    fun getPlaylistFlow(playlistId: String): Flow<Playlist?> {
        if (playlistId == "recently_playlist_id") {
            val liveData = AudioDataManager.loadAllAudioLiveData()
            // Rebuilt on every library change; a null audio list stays null rather than becoming
            // empty.
            return liveData.asFlow().map { audios ->
                Playlist().apply {
                    id = "recently_playlist_id"
                    name = getLocalizedString(R.string.audio_from_storage)
                    audioList = audios?.toMutableList()
                }
            }
        } else if (playlistId == "lyrics_playlist_id") {
            val liveData = AudioDataManager.loadLyricsLiveData()
            return liveData.asFlow().map { audios ->
                Playlist().apply {
                    id = "lyrics_playlist_id"
                    name = getLocalizedString(R.string.title_top_lyric)
                    audioList = audios?.toMutableList()
                }
            }
        } else {
            val liveData = AudioDataManager.getPlaylistVideoLiveData(playlistId)
            // The emitted value is the playlist's songs; the playlist itself is the cached one, read
            // again each time, and carries them.
            return liveData.asFlow().map { songs ->
                val playlists = AudioDataManager.playlistLiveData.value
                // Fall back to loading the playlist from storage when it is not cached yet
                (playlists?.firstOrNull { it.id == playlistId }
                    ?: withContext(Dispatchers.IO) {
                        AudioDataManager.loadPlaylist(playlistId)
                    })?.apply { audioList = songs }
            }
        }
    }
}
