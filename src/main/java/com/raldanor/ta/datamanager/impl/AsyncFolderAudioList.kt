/*
 * Refreshes a multi-path folder by calling the folder update before and after querying each of its
 * paths, bracketed by REFRESHING and DONE status posts.
 */
package com.raldanor.ta.datamanager.impl

import com.raldanor.ta.database.entity.audio.MultiAudioFolder
import media.RefreshState

internal suspend fun asyncFolderAudioList(folder: MultiAudioFolder) {
    AudioDataManager.folderStatus(folder).postValue(RefreshState.REFRESHING)
    AudioDataManager.updateFolderAudios(folder)
    folder.folderPaths.forEach {
        AudioDataManager.repository.queryFolderAudios(it, false)
    }
    AudioDataManager.updateFolderAudios(folder)
    AudioDataManager.folderStatus(folder).postValue(RefreshState.DONE)
}
