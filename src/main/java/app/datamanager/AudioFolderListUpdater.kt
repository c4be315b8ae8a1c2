/*
 * Calls updateFolder(path, false, null) for each changed path, then passes a freshly queried
 * folder list to the playlist live data's l. The query flag is the negated folder-filter
 * preference. A null or empty set does nothing.
 */
package app.datamanager

import app.ignorepath.AppPreferences

object AudioFolderListUpdater {

    fun run(changePath: Set<String>?) {
        if (!changePath.isNullOrEmpty()) {
            changePath.forEach {
                AudioDataManager.repository.updateFolder(it, false, null)
            }
            AudioDataManager.getPlaylistLiveData()
                .l(
                    AudioDataManager.repository.queryFolderList(!AppPreferences.isFolderFilterEnabled())
                )
        }
    }

}
