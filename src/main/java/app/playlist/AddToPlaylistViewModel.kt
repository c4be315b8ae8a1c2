package app.playlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import datamanager.AudioDataManager
import app.playlist2.PlayQueuePlaylistManager
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.coroutineScope

class AddToPlaylistViewModel : ViewModel() {
    var initialized = false
    var presetPlaylist: PlayQueuePlaylistManager? = null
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
                AudioDataManager.searchAudio(searchText)
            }
        }
    }

    /*
     * The add-songs page (AddToPlaylistPage) reads the same state under its own names: the preset
     * list it edits (the listen-together queue), whether the search bar shows (the flag ClearQuery
     * toggles), the query, and one pager page per playlist name.
     */
    var playlistManager: PlayQueuePlaylistManager?
        get() = presetPlaylist
        set(value) {
            presetPlaylist = value
        }
    val showSearch: Boolean get() = sortVisible.value
    val queryText: String get() = searchKeyword
    val pages: List<String> get() = playlistNames

    /** Loads the songs already in [playlistId] as the selection (see AddToPlaylistLoadJob). */
    suspend fun loadAudios(playlistId: String) = coroutineScope { AddToPlaylistLoadJob(this@AddToPlaylistViewModel, playlistId)(this) }

    /** Loads the playlists to pick songs from, all but [playlistId] (see AddToPlaylistInitJob). */
    suspend fun loadPlaylistAudios(playlistId: String) = coroutineScope { AddToPlaylistInitJob(this@AddToPlaylistViewModel, playlistId)(this) }

    fun executeAction(action: AddToPlaylistAction) {
        when (action) {
            AddToPlaylistAction.ToggleSearch -> onAction(SearchAction.ClearQuery)
            is AddToPlaylistAction.Search -> {
                searchKeyword = action.text
                onAction(SearchAction.SearchQuery(action.text))
            }
        }
    }
}
