/*
 * Carries scan status for one folder and, once its last observer is removed, drops that folder's
 * entry from VideoDataManager.folderStatusMap.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.raldanor.md.database.entity.video.MultiVideoFolder
import scan.ScanStatus

class FolderVideoStatusLiveData(private val multiVideoFolder: MultiVideoFolder) :
    MutableLiveData<ScanStatus>() {
    override fun removeObserver(observer: Observer<in ScanStatus>) {
        super.removeObserver(observer)
        // While any observer remains, the map entry stays.
        if (!hasObservers()) {
            VideoDataManager.folderStatusMap.remove(multiVideoFolder)
        }
    }

}
