/*
 * LiveData for search results that replaces the previous results with an empty list once its last
 * observer is removed.
 */
package com.raldanor.ta.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.raldanor.ta.database.entity.audio.AudioInfo

internal class SearchAudioListLiveData : MutableLiveData<List<AudioInfo>?>() {
    override fun removeObserver(observer: Observer<in List<AudioInfo>?>) {
        super.removeObserver(observer)
        if (!hasObservers()) {
            postValue(emptyList())
        }
    }
}
