/*
 * Holds one multi-folder's video list; once no observer remains, it stops the file watchers
 * registered for each of that folder's paths and unregisters them.
 */
package com.raldanor.ta.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.raldanor.ta.database.entity.video.MultiVideoFolder
import com.raldanor.ta.database.entity.video.VideoInfo

class FolderVideoListLiveData(private val multiVideoFolder: MultiVideoFolder) :
    MutableLiveData<List<VideoInfo>>() {
    override fun removeObserver(observer: Observer<in List<VideoInfo>>) {
        super.removeObserver(observer)
        // Runs after super.removeObserver, so the observer just removed no longer counts.
        if (!hasObservers()) {
            multiVideoFolder.folderPaths.forEach {
                VideoDataManager.fileObserverManager.watcher.observers.remove(it)?.stopWatching()
            }
        }
    }
}
