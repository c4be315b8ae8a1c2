/*
 * Carries the load state for one multi-folder and removes that folder's entry from the manager's
 * shared status map once its last observer is removed.
 */
package com.raldanor.ta.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.raldanor.ta.database.entity.video.MultiVideoFolder
import media.RefreshState as LoadState

class FolderVideoStatusLiveData(private val multiVideoFolder: MultiVideoFolder) :
    MutableLiveData<LoadState>() {
    override fun removeObserver(observer: Observer<in LoadState>) {
        super.removeObserver(observer)
        if (!hasObservers()) {
            VideoDataManager.folderStatusMap.remove(multiVideoFolder)
        }
    }
}
