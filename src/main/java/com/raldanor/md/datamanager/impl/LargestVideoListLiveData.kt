/*
 * On every activation, loads the largest-video list from VideoDataManager on the IO dispatcher and
 * posts it to observers.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import com.raldanor.md.database.entity.video.VideoInfo
import dispatch.Dispatches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LargestVideoListLiveData : MutableLiveData<List<VideoInfo>>() {

    override fun onActive() {
        super.onActive()
        Dispatches.cpuScope().launch {
            // The coroutine starts in cpuScope, but the load itself is moved to Dispatchers.IO.
            val largestVideoList = withContext(Dispatchers.IO) {
                VideoDataManager.loadLargestVideoList()
            }
            postValue(largestVideoList)
        }
    }
}
