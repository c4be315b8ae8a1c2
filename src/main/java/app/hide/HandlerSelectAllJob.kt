/*
 * Selects or clears every folder in one step and then calls observeFolders or observeFiles with
 * all their paths. In both cases it awaits that job, refreshes the repository and calls
 * MusicController.ensurePlaying.
 */
package app.hide

import app.music.MusicController
import app.util.AnalyticsEvents

class HandlerSelectAllJob(private val viewModel: HideSongByFolderViewModel) {
    suspend fun run() {
        val selected = viewModel.allSongs
        val allFolders = viewModel.folderSongs
        val repo = viewModel.folderInfo
        // Equal sizes count as everything already selected, so this toggle compares counts rather
        // than contents.
        if (selected.size == allFolders.size) {
            selected.clear()
            repo?.observeFolders(*allFolders.map { it.path }.toTypedArray())?.join()
        } else {
            selected.clear()
            selected.addAll(allFolders)
            repo?.observeFiles(*selected.map { it.path }.toTypedArray())?.join()
            AnalyticsEvents.logEvent2("hide_scan", Pair("act", "folder_hideall"), Pair("type", HideScanStats.type))
        }
        repo?.refresh()
        MusicController.ensurePlaying()
    }
}
