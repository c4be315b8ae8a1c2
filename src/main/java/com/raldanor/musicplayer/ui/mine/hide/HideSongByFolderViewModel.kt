/*
 * Holds the screen state for hiding media by folder, with one observable list of all folders and
 * one of the folders currently hidden, both loaded from the audio or video data manager that init
 * picks. UI actions come in through dispatch. Opening a folder navigates to its detail route,
 * selecting toggles that folder between hidden and shown, select-all hides or shows everything,
 * and a scan adds a path and reloads the folder list. Each hide or show call is joined before
 * selectAfterCheck refreshes the data manager and the playback side. init must run before
 * dispatch, because until then the manager is null and every manager call is skipped.
 */
package com.raldanor.musicplayer.ui.mine.hide

import app.util.AnalyticsEvents as Analytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.x_2
import app.util4.AppUtils
import datamanager.AudioDataManager
import app.datamanager.VideoDataManager
import data.IBaseDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaManager
import model.FolderItem
import navigation.AppNavigator
import navigation.HideRoutes
import app.music.MusicController as PlaybackRepository
import stats.HideScanStats
import util.ListHelper

class HideSongByFolderViewModel : ViewModel() {

    /**
     * Set only by init; while null, every safe call on it does nothing.
     */
    var iBaseDataManager: IBaseDataManager<*>? = null

    /**
     * Membership tests use FolderItem equality, so items must match those loaded from the manager.
     */
    var selectFolderList = androidx.compose.runtime.mutableStateListOf<FolderItem>()

    var allFolderList = androidx.compose.runtime.mutableStateListOf<FolderItem>()

    var hideMediaType: String? = null

    /**
     * Runs both loads in one coroutine, all folders first and then selected ones, each fetched on
     * IO; a null result leaves that list empty after its clear.
     */
    fun init(hideMediaType: String) {
        this.hideMediaType = hideMediaType
        iBaseDataManager =
            if (ShareAppInfo.isAudio(hideMediaType)) AudioDataManager
            else VideoDataManager

        viewModelScope.launch {
            allFolderList.clear()
            withContext(Dispatchers.IO) { iBaseDataManager?.getAllFolders() }?.map { x_2.O(it) }
                ?.let { allFolderList.addAll(it) }
            selectFolderList.clear()
            withContext(Dispatchers.IO) { iBaseDataManager?.getSelectedFolders() }?.map { x_2.O(it) }
                ?.let { selectFolderList.addAll(it) }
        }
    }

    /**
     * Routes each UI action to navigation, hiding, or scanning.
     */
    fun dispatch(action: FolderAction) {
        when (action) {
            is FolderAction.OpenFolder -> {
                // The route is the detail page, the media type, and the encoded folder path,
                // joined by "/".
                AppNavigator.navigate(
                    HideRoutes.folderDetailPage + "/" +
                            hideMediaType + "/" +
                            AppUtils.encode(action.folder.path)
                )
            }

            is FolderAction.SelectAll -> {
                handlerSelectAll()
            }

            is FolderAction.Select -> {
                handlerSelect(action.folder)
            }

            is FolderAction.Scan -> {
                // The scan runs in its own coroutine, so this event is logged before the scan
                // finishes.
                onAfterScan(action.path)
                Analytics.logEvent(
                    "hide_scan",
                    Pair("act", "add_folder_scan"),
                    Pair("type", HideScanStats.type)
                )
            }
        }
    }

    private fun handlerSelect(item: FolderItem) {
        viewModelScope.launch {
            // An already selected folder is shown again; otherwise it is hidden.
            if (selectFolderList.contains(item)) {
                selectFolderList.remove(item)
                iBaseDataManager?.showFolders(item.path)?.join()
            } else {
                selectFolderList.add(item)
                iBaseDataManager?.hideFolders(item.path)?.join()
                Analytics.logEvent(
                    "hide_scan",
                    Pair("act", "folder_hide"),
                    Pair("type", HideScanStats.type)
                )
            }
            // Runs after the join above, so the refresh sees the completed change.
            selectAfterCheck()
        }
    }

    private fun handlerSelectAll() {
        viewModelScope.launch {
            // Only sizes are compared: with 3 of 3 selected all are shown again, while with 2 of 3
            // all three are hidden.
            if (selectFolderList.size == allFolderList.size) {
                // Everything is hidden already: unhide all folders
                selectFolderList.clear()
                iBaseDataManager?.showFolders(*allFolderList.map { it.path }.toTypedArray())?.join()
                selectAfterCheck()
            } else {
                selectFolderList.clear()
                selectFolderList.addAll(allFolderList)
                iBaseDataManager?.hideFolders(*selectFolderList.map { it.path }.toTypedArray())?.join()
                Analytics.logEvent(
                    "hide_scan",
                    Pair("act", "folder_hideall"),
                    Pair("type", HideScanStats.type)
                )
                selectAfterCheck()
            }
        }
    }

    private fun onAfterScan(path: String) {
        // Adds the path to the scan config, rescans, and reloads all folders on IO; the selected
        // list is not reloaded here.
        viewModelScope.launch(Dispatchers.IO) {
            (hideMediaType?.let { ShareAppInfo.getManager(it) } as MediaManager?)
                ?.getScanConfig()?.addScanPaths(ListHelper.singleton(path))
            iBaseDataManager?.scanFolders()
            iBaseDataManager?.getAllFolders()?.let { list ->
                list.map { x_2.O(it) }.let {
                    // State lists are replaced on the main thread because this coroutine runs on
                    // IO.
                    AppUtils.withMainContext {
                        allFolderList.clear()
                        allFolderList.addAll(it)
                    }
                }
            }
        }
    }

    // Refreshes the data manager and dependent data after the hidden folders changed
    fun selectAfterCheck() {
        // Called after every hide or show change so dependent data matches the new hidden set.
        iBaseDataManager?.refresh()
        PlaybackRepository.refresh()
    }
}
