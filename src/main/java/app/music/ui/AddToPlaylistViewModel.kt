/*
 * Keeps a Compose-observable list of playlists that the user can add to, and rebuilds it each time
 * the repository's playlist flow emits. Each rebuild clears the list, copies the repository
 * playlists except two excluded ids, and then appends a synthetic "add playlist" entry. This class
 * never writes dataIds.
 */
package app.music.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import app.playlist.PlaylistRepository
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistDataId
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.compose.runtime.snapshots.SnapshotStateList

class AddToPlaylistViewModel : ViewModel() {
    val playlists = SnapshotStateList<Playlist>()
    val dataIds = SnapshotStateList<PlaylistDataId>()

    init {
        viewModelScope.launch {
            PlaylistRepository.playlistsFlow.collectLatest { playlistsList ->
                playlists.clear()
                // A new entry with a fixed id is built on each emission, so the UI can tell it
                // apart from real playlists by that id.
                val addPlaylist = Playlist().apply {
                    name = getLocalizedString(R.string.add_playlist)
                    id = "add_play_list_id"
                }
                playlistsList.filter { it.id != "recently_playlist_id" && it.id != "lyrics_playlist_id" }
                    .forEach {
                        playlists.add(it)
                    }
                // It is appended after the filtered copy, so it is always the last item.
                playlists.add(addPlaylist)
            }
        }
    }
}
