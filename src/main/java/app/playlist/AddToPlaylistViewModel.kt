package app.playlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import datamanager.AudioDataManager
import app.playlist2.PlaylistManager2
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo

class AddToPlaylistViewModel : ViewModel() {
    var initialized = false
    var presetPlaylist: PlaylistManager2? = null
    var searchKeyword = ""
    val playlists: androidx.compose.runtime.snapshots.SnapshotStateList<Playlist> = androidx.compose.runtime.snapshots.SnapshotStateList()
    val playlistNames: androidx.compose.runtime.snapshots.SnapshotStateList<String> = androidx.compose.runtime.snapshots.SnapshotStateList()
    val selectedAudios = ArrayList<AudioInfo>()
    val sortVisible: MutableState<Boolean> = mutableStateOf(
        false,
    )

    /**
     * A null or empty list leaves the current selection as it is. Otherwise the selection is
     * replaced, not merged.
     */
    fun updateSelectedAudios(list: List<AudioInfo>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        selectedAudios.clear()
        selectedAudios.addAll(list)
    }

    fun onAction(action: SearchAction) {
        if (action is SearchAction.ClearQuery) {
            sortVisible.value = !sortVisible.value
            searchKeyword = ""
        } else if (action is SearchAction.SearchQuery) {
            val searchText = action.searchText
            // Empty search text starts no search.
            if (searchText.length > 0) {
                AudioDataManager.search(searchText)
            }
        }
    }
}
