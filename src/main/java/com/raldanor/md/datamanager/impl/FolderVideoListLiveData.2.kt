/*
 * A LiveData whose only added behaviour is to stop the folder's file watchers once its last
 * observer goes.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.raldanor.md.database.entity.video.MultiVideoFolder

class FolderVideoListLiveData(private val multiVideoFolder: MultiVideoFolder) :
    MutableLiveData<Any>() {

    override fun removeObserver(observer: Observer<in Any>) {
        super.removeObserver(observer)
        // 没有观察者通知,移除文件监听器中对当前folder的观察
        if (!hasObservers()) {
            // This also runs on lifecycle-driven removal. Each path's watcher is taken out of the
            // shared map and stopped, and paths without a watcher are skipped.
            multiVideoFolder.folderPaths.forEach { path ->
                VideoDataManager.fileObserverManager.folderWatcher.observers.remove(path)?.stopWatching()
            }
        }
    }
}
