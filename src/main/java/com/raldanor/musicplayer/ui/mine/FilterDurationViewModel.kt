/*
 * Backs a Compose screen that controls a song-duration filter and a set of folder paths exempt
 * from it. Compose snapshot state holds the filter settings, the loading state, the folder list,
 * the exempt paths, and the folders and songs the filter catches, exposed through delegating
 * properties. The init block loads folders and exempt paths on the IO dispatcher, publishes them
 * on Main, then queries the filtered folders. All user input goes through action, which persists
 * preferences, updates AudioDataManager and triggers notifications or re-queries; ClickFolder must
 * set clickFolderInfo before fetchFolderFilterSong reads it.
 */
package com.raldanor.musicplayer.ui.mine

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.f0_2
import com.android.billingclient.api.u_2
import com.raldanor.ta.database.entity.audio.AudioFolderInfo
import datamanager.AudioDataManager
import config.DurationFilterConfig
import config.PathConfig
import com.raldanor.ta.database.AudioDatabase
import event.MediaChangeNotifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mapper.toSongItem
import app.ignorepath.AppPreferences
import refresh.RefreshManager
import uimodel.FolderItem
import uimodel.ListViewState
import uimodel.SongItem

class FilterDurationViewModel : ViewModel() {
    /**
     * Read from AppPreferences once at construction; action writes changes back, so the two stay
     * in step only through that method.
     */
    private val filterDurationState = mutableStateOf(AppPreferences.filterDuration)

    private val showFilterDurationState = mutableStateOf(AppPreferences.showFilterDuration)

    /**
     * Starts with isLoading true so the screen shows a loading state until init publishes its
     * result.
     */
    private val listViewStateState = mutableStateOf(ListViewState(isLoading = true))

    val folders = mutableStateListOf<FolderItem>()

    var notFilterPathList = mutableStateListOf<String>()

    private val showFolderInfoDialogState = mutableStateOf(false)

    var filterFolderList = mutableStateListOf<AudioFolderInfo>()

    var folderFilterSongList = mutableStateListOf<SongItem>()

    /**
     * Null until a ClickFolder action; while null, fetchFolderFilterSong returns without querying.
     */
    var clickFolderInfo : FolderItem? = null

    var filterDuration : Long
        get() = filterDurationState.value
        set(value) { filterDurationState.value = value }

    var showFilterDuration : Boolean
        get() = showFilterDurationState.value
        set(value) { showFilterDurationState.value = value }

    var listViewState : ListViewState
        get() = listViewStateState.value
        set(value) { listViewStateState.value = value }

    var showFolderInfoDialog : Boolean
        get() = showFolderInfoDialogState.value
        set(value) { showFolderInfoDialogState.value = value }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val folderInfos = AudioDataManager.audioRepository.getFolderList(true)
            val paths = PathConfig.notFilterPaths.get()
            // The snapshot lists are mutated on Main, so the UI sees the clear and the add as one
            // update.
            withContext(Dispatchers.Main) {
                notFilterPathList.clear()
                notFilterPathList.addAll(paths)
                // On an empty result, isEmpty is set and folders keeps whatever it already held,
                // which is empty on first load.
                if (folderInfos.isEmpty()) {
                    listViewState = listViewState.copy(isRefreshing = false, isLoading = false, isEmpty = true)
                } else {
                    listViewState = listViewState.copy(isRefreshing = false, isLoading = false, isEmpty = false)
                    folders.clear()
                    folders.addAll(folderInfos.map { u_2.j(it) })
                }
            }
            // withContext suspends, so this query starts only after the Main-thread publish has
            // finished.
            updateAllFilterPath()
        }
    }

    /**
     * Filters by the duration and enabled flag in DurationFilterConfig rather than this view
     * model's state, plus ignored paths, hidden paths and the repository's minimum file size; the
     * result replaces filterFolderList on Main.
     */
    private suspend fun updateAllFilterPath() {
        val list = withContext(Dispatchers.IO) {
            val repository = AudioDataManager.audioRepository
            AudioDatabase.audioDao.queryFilterFolders(
                DurationFilterConfig.filterDuration,
                DurationFilterConfig.filterEnabled,
                PathConfig.ignoredPaths.get(),
                PathConfig.hiddenPaths.get(),
                repository.minFileSize
            )
        }
        withContext(Dispatchers.Main) {
            filterFolderList.clear()
            filterFolderList.addAll(list)
        }
    }

    fun action(action: FilterDurationAction) {
        if (action is FilterDurationAction.ToggleFilterDuration) {
            // The new flag is persisted and pushed to AudioDataManager, but a change notification
            // is sent only when the filter becomes enabled.
            showFilterDuration = !showFilterDuration
            AppPreferences.showFilterDuration = showFilterDuration
            AudioDataManager.updateDurationFilter(filterDuration, showFilterDuration)
            if (showFilterDuration) {
                MediaChangeNotifier.notifyChanged()
            }
        } else if (action is FilterDurationAction.SetFilterDuration) {
            filterDuration = action.duration
            AppPreferences.filterDuration = action.duration
            AudioDataManager.updateDurationFilter(filterDuration, showFilterDuration)
            // With the filter off, a new duration is only stored; with it on, listeners are
            // notified and the filtered folders are queried again.
            if (showFilterDuration) {
                MediaChangeNotifier.notifyChanged()
                viewModelScope.launch {
                    updateAllFilterPath()
                }
            }
        } else if (action is FilterDurationAction.ToggleNotFilterPath) {
            viewModelScope.launch {
                // Membership in the local list decides whether the path is added or removed, and
                // the same change goes to AudioDataManager; then every RefreshManager listener,
                // the "home_audio" list and MediaChangeNotifier are refreshed in that order.
                if (notFilterPathList.contains(action.path)) {
                    notFilterPathList.remove(action.path)
                    AudioDataManager.removeNotFilterPaths(f0_2.m(action.path))
                } else {
                    notFilterPathList.add(action.path)
                    AudioDataManager.addNotFilterPaths(f0_2.m(action.path))
                }
                RefreshManager.listeners.forEach {
                    it.onRefresh()
                }
                AudioDataManager.refreshAudioList("home_audio")
                MediaChangeNotifier.notifyChanged()
            }
        } else if (action is FilterDurationAction.ShowFolderInfoDialog) {
            showFolderInfoDialog = action.show
            // The song list is cleared on both open and close, so a reopened dialog never shows
            // songs from an earlier folder.
            folderFilterSongList.clear()
        } else if (action is FilterDurationAction.ClickFolder) {
            // Must be assigned before fetchFolderFilterSong, which reads it inside its coroutine.
            clickFolderInfo = action.folder
            showFolderInfoDialog = true
            fetchFolderFilterSong()
        }
    }

    private fun fetchFolderFilterSong() {
        viewModelScope.launch {
            val folderInfo = clickFolderInfo ?: return@launch
            val list = withContext(Dispatchers.IO) {
                AudioDatabase.audioInfoDao.queryFolderSongs(
                    folderInfo.path,
                    DurationFilterConfig.filterDuration,
                    DurationFilterConfig.filterEnabled
                )
            }
            // Back on viewModelScope's Main dispatcher after the IO query, so the list is replaced
            // on the UI thread.
            folderFilterSongList.clear()
            folderFilterSongList.addAll(list.map { toSongItem(it) })
        }
    }
}
