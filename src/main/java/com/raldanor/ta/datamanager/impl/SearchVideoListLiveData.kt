/*
 * Holds search results and resets them to an empty list once its last observer is removed, so a
 * later observer does not see earlier results.
 */
package com.raldanor.ta.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.raldanor.ta.database.entity.video.VideoInfo

class SearchVideoListLiveData : MutableLiveData<List<VideoInfo>>() {
    override fun removeObserver(observer: Observer<in List<VideoInfo>>) {
        super.removeObserver(observer)
        if (!hasObservers()) {
            postValue(listOf())
        }
    }
}
