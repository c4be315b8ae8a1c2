/*
 * On every activation, loads the watched video list from VideoDataManager off the main thread and
 * posts it to observers.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import com.raldanor.md.database.entity.video.VideoInfo
import dispatch.Dispatches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WatchedVideoListLiveData : MutableLiveData<List<VideoInfo>>() {

    override fun onActive() {
        super.onActive()
        Dispatches.cpuScope().launch {
            // The load runs on Dispatchers.IO, and postValue then delivers the result on the main
            // thread.
            val watchedVideoList = withContext(Dispatchers.IO) {
                 VideoDataManager.loadWatchedVideoList()
            }
            postValue(watchedVideoList)
        }
    }
}
