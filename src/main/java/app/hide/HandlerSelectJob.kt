/*
 * Adds one folder to the view model's selection or removes it, matching by equals. Removing calls
 * observeFolders and adding calls observeFiles, and adding also logs an analytics event. In both
 * cases the job is awaited, the repository refreshed and MusicController.ensurePlaying called.
 */
package app.hide

import app.music.MusicController
import app.music.ui.UiFolderInfo
import app.util.AnalyticsEvents

class HandlerSelectJob(private val viewModel: HideSongByFolderViewModel, private val item: UiFolderInfo) {
    suspend fun run() {
        val selected = viewModel.allSongs
        val repo = viewModel.folderInfo
        if (selected.contains(item)) {
            selected.remove(item)
            repo?.observeFolders(item.path)?.join()
        } else {
            selected.add(item)
            repo?.observeFiles(item.path)?.join()
            AnalyticsEvents.logEvent2("hide_scan", Pair("act", "folder_hide"), Pair("type", HideScanStats.type))
        }
        repo?.refresh()
        MusicController.ensurePlaying()
    }
}
