/*
 * Reloads each given folder path into the database, then refreshes every folder key whose path
 * matches, one at a time, and finally publishes the full folder list as the refresh status.
 */
package app.datamanager

import java.util.LinkedHashSet
import app.history.FolderKey

class FolderListUpdater(private val paths: Set<String>) {
    suspend fun run() {
        if (paths.isNotEmpty()) {
            val folders = paths
            val videoRepo = VideoDataManager.getVideoRepo()
            for (path in folders) {
                videoRepo.loadFolderToDb(path, false, null)
            }
        }

        // A LinkedHashSet drops duplicate keys and keeps the order they were found in, so each
        // folder is refreshed once.
        val ids = LinkedHashSet<FolderKey>()
        for (path in paths) {
            val folderVideoLists = VideoDataManager.getFolderVideoLists()
            for (entry in folderVideoLists.entries) {
                if (entry.key.path == path) ids.add(entry.key)
            }
        }
        for (folderId in ids) {
            VideoDataManager.asyncRefreshFolder(folderId)
            val job = VideoDataManager.getFolderJobs()[folderId]
            // Joining makes the refreshes run one after another, so the folder query below starts
            // only after each job ends; a key with no job is not waited on.
            job?.join()
        }
        var refreshState = VideoDataManager.getRefreshStatus()
        refreshState.value = VideoDataManager.getVideoRepo().queryAllFolders()
    }
}
