/*
 * Publishes video storage size; the first activation posts two values and later activations post
 * one, each computed in a cpuScope coroutine.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import dispatch.Dispatches
import kotlinx.coroutines.launch

class VideoSpaceLiveData : MutableLiveData<Long>() {
    override fun onActive() {
        super.onActive()
        // With no value yet, the isTrueSpace=true size goes out first; if both posts land before
        // delivery, LiveData keeps only the second.
        if (value == null) {
            Dispatches.cpuScope().launch {
                val trueSize = VideoDataManager.queryVideoSpaceSize(isTrueSpace = true)
                postValue(trueSize)
                val size = VideoDataManager.queryVideoSpaceSize()
                postValue(size)
            }

        } else {
            Dispatches.cpuScope().launch {
                val size = VideoDataManager.queryVideoSpaceSize()
                postValue(size)
            }
        }

    }

}
