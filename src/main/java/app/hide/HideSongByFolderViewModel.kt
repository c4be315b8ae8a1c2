/*
 * Holds the folder lists for the hide-by-folder screen and turns FolderAction events into work.
 * Select and reset run helper jobs in viewModelScope, and opening a folder navigates to its detail
 * page. An after-scan action adds the scanned folder to the statistics for folderPath, then
 * rebuilds folderSongs from folderInfo on the main thread. folderPath and folderInfo must be set
 * before these actions can do anything that depends on them.
 */
package app.hide

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.common.collect.c0_2
import app.compose.encodeUriOrNone
import app.compose.withMainContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.intent2.FolderSongDetailPage
import app.compose.NavigationHelper
import app.data.repository.FileInfoRepository
import app.music.ui.UiFolderInfo
import app.util.AnalyticsEvents

class HideSongByFolderViewModel : ViewModel() {
    val allSongs = SnapshotStateList<UiFolderInfo>()
    val folderSongs = SnapshotStateList<UiFolderInfo>()
    var folderInfo: FileInfoRepository<*>? = null
    var folderPath: String? = null
    fun onAction(action: FolderAction) {
        when (action) {
            is FolderAction.SelectAction -> {
                viewModelScope.launch {
                    handlerSelectJob(this@HideSongByFolderViewModel, action.audioFolderInfo)
                }
            }

            is FolderAction.OpenFolderDetailListAction -> {
                // folderPath goes into the route as it is; only the selected folder's path is
                // encoded.
                NavigationHelper.navigate(
                    "${FolderSongDetailPage.route}/${folderPath}/${encodeUriOrNone(action.audioFolderInfo.path)}",
                )
            }

            is FolderAction.AfterScanAction -> {
                // Runs on IO. With a null folderPath, no statistics repository is looked up and
                // the path is not added.
                viewModelScope.launch(Dispatchers.IO) {
                    val options = folderPath
                    val statisticsRepo = options?.fileInfoRepositoryFor()
                    statisticsRepo?.statistics?.addPaths(
                        listOf(action.folder)
                    )
                    folderInfo?.clearAll()
                    folderInfo?.folders?.map { c0_2.u(it) }?.let {
                        withMainContext {
                            // Clear then addAll replaces the contents inside one main-thread block.
                            folderSongs.clear()
                            folderSongs.addAll(it)
                        }
                    }

                }

                // Logged right after launching, without waiting for the scan work to finish.
                AnalyticsEvents.logEvent2(
                    "hide_scan",
                    "act" to "add_folder_scan",
                    "type" to HideScanStats.type
                )
            }

            is FolderAction.ResetAction -> {
                viewModelScope.launch {
                    handlerSelectAllJob(this@HideSongByFolderViewModel)
                }
            }

        }
    }
}
