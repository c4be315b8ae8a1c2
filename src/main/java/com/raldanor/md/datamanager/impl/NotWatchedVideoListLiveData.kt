/*
 * On every activation, loads the not-watched video list from VideoDataManager off the main thread
 * and posts it to observers.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import com.raldanor.md.database.entity.video.VideoInfo
import dispatch.Dispatches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotWatchedVideoListLiveData : MutableLiveData<List<VideoInfo>>() {

    override fun onActive() {
        super.onActive()
        Dispatches.cpuScope().launch {
            // The query is moved onto Dispatchers.IO, and postValue then hands the list to the
            // main thread.
            val noWatchedList = withContext(Dispatchers.IO) {
                VideoDataManager.loadNotWatchedVideoList()
            }
            postValue(noWatchedList)
        }
    }
}
