/*
 * Holds the album screen's Compose state and the track list, and turns ArtistsEvent actions into
 * playback, sort-dialog visibility or a stored sort order. The items list is filled by
 * initAlbumInfo, so PlayAll has nothing to play until that has run. Events other than these three
 * are ignored.
 */
package app.album

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import datamanager.AudioDataManager
import app.music.MusicController
import media.NamedValue

class AlbumDetailViewModel : ViewModel() {
    val state: MutableState<AlbumDetailViewState> = mutableStateOf(AlbumDetailViewState())

    var albumKey = ""

    val items = ArrayList<ShareItem>()

    fun dispatch(action: ArtistsEvent) {
        when (action) {
            is ArtistsEvent.PlayAll -> {
                if (items.isNotEmpty()) {
                    // An empty list plays nothing; random play passes start index -1 and playType
                    // 3, and ordered play starts at index 0 with playType 1.
                    MusicController.playPlaylist(items, if (action.random) -1 else 0, true, playImmediately = false, isRadio = false, useNative = false, customKey = albumKey, playType = if (action.random) 3 else 1)
                }
            }

            is ArtistsEvent.ShowSortDialog -> {
                state.value = getState().copy(showSortDialog = action.show)
            }

            is ArtistsEvent.SortMusic -> {
                // The sort setting is stored under a name built from albumKey's hash code, so it
                // is kept per album key.
                AudioDataManager.setSortType(NamedValue("album_${albumKey.hashCode()}"), action.sortType, action.isDesc, null)
            }

            else -> {
            }
        }
    }

    fun getState(): AlbumDetailViewState {
        return state.value
    }
}
