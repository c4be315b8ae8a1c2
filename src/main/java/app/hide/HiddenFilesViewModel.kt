/*
 * Holds the state of the hidden-files page as Compose snapshot state: the full list of hidden
 * songs, the user's selection, the chosen filter, the filter-menu flag and the list's loading
 * state. UI events go through onAction, which changes the selection or filter directly or launches
 * fetch and unhide coroutines in viewModelScope, passing the view model itself to them. Select-all
 * and filter changes also log a hide_scan analytics event tagged with the SDK version.
 */
package app.hide

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.SdkConfig
import app.datamanager.BaseDataManager
import app.music.ui.ListViewState
import app.music.ui.UIAudioInfo
import app.util.AnalyticsEvents
import kotlinx.coroutines.launch

class HiddenFilesViewModel : ViewModel() {
    lateinit var currentFolder: String
    lateinit var loadJob: BaseDataManager<*, *>
    var isSelectMode: Boolean = false
    /**
     * Rows the user has picked, toggled one at a time by SelectAction and filled or emptied as a
     * whole by ClearSelectionAction.
     */
    val selectedSongs: SnapshotStateList<UIAudioInfo> = SnapshotStateList()
    val allSongs: SnapshotStateList<UIAudioInfo> = SnapshotStateList()
    /**
     * Current filter key; the analytics mapping in onAction recognises all, duration, folder and
     * user.
     */
    val hideSelectType: MutableState<String> =
        mutableStateOf("all")
    /**
     * Also backs showTypeMenu, so the filter menu's visibility and this flag are one and the same
     * state.
     */
    val isHiding: MutableState<Boolean> =
        mutableStateOf(false)
    val uiState: MutableState<ListViewState> =
        mutableStateOf(ListViewState())

    /** Set once the page has been given its media type (InitPageCoroutine). */
    var initialized = false

    /** The filter menu's visibility, which ShowSelectHideType sets. */
    val showTypeMenu: MutableState<Boolean> get() = isHiding

    /** Loads the hidden files of the chosen filter. */
    suspend fun loadHiddenSongs() = FetchHideDataCoroutine(this)

    /** A row tap selects or unselects the file. */
    fun onItemClick(audioInfo: UIAudioInfo) = onAction(HideAction.SelectAction(audioInfo))

    /** The unhide button: shows the selected files again. */
    fun unhideSelected() = onAction(HideAction.ExitAction)

    fun onAction(action: HideAction) {
        when (action) {
            is HideAction.ClearSelectionAction -> {
                // Works as a select-all toggle: with 5 songs and all 5 selected it clears the
                // selection; with 3 of 5 selected it replaces it with all 5. When both lists are
                // empty the sizes match, so it only clears.
                if (allSongs.size == selectedSongs.size) {
                    selectedSongs.clear()
                } else {
                    selectedSongs.clear()
                    selectedSongs.addAll(allSongs)
                }
                AnalyticsEvents.instance.logEvent2(
                    "hide_scan",
                    Pair("act", "hidden_file_selectall"),
                    Pair("type", SdkConfig.sdkVersion)
                )
            }


            is HideAction.SelectAction -> {
                val song = action.audioInfo
                // Toggles membership, so tapping the same row twice leaves the selection
                // unchanged.
                if (selectedSongs.contains(song)) {
                    selectedSongs.remove(song)
                } else {
                    selectedSongs.add(song)
                }
            }

            is HideAction.ShowSelectHideType -> {
                isHiding.value = action.show
            }

            is HideAction.ExitAction -> {
                viewModelScope.launch {
                    HiddenSongUnhideJob(this@HiddenFilesViewModel)
                }
            }

            is HideAction.SelectHideTypeChangeAction -> {
                val s = action.selectHideType
                hideSelectType.value = s
                // A new fetch starts only when none is loading; the new filter value is stored
                // either way.
                if (uiState.value.isLoading.not()) {
                    viewModelScope.launch {
                        FetchHideDataCoroutine(this@HiddenFilesViewModel)
                    }
                }
                // Maps the filter key to its analytics label; any other key leaves v empty.
                var v = ""
                when (hideSelectType.value) {
                    "all" -> {
                        v = "all"
                    }

                    "duration" -> {
                        v = "hidden by duration"
                    }

                    "folder" -> {
                        v = "hidden by folder"
                    }

                    "user" -> {
                        v = "hidden by you"
                    }
                }
                AnalyticsEvents.instance.logEvent2(
                    "hide_scan",
                    Pair("act", "hidden_file_sort"),
                    Pair("sort", v),
                    Pair("type", SdkConfig.sdkVersion)
                )
            }
        }
    }
}
