/*
 * Whenever it gets its first active observer, it reloads the full video list from VideoDataManager
 * in Dispatches.cpuScope() and posts the result.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import com.raldanor.md.database.entity.video.VideoInfo
import dispatch.Dispatches
import kotlinx.coroutines.launch

class AllVideoListLiveData : MutableLiveData<List<VideoInfo>>() {

    override fun onActive() {
        super.onActive()
        Dispatches.cpuScope().launch {
            val allVideoList = VideoDataManager.queryAllVideoList()
            postValue(allVideoList)
        }
    }

}
