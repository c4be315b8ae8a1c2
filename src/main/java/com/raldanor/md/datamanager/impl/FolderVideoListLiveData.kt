/*
 * Holds the video list for one MultiAudioFolder and drops that folder key from AudioDataManager's
 * folder video list map when its last observer is removed.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.raldanor.md.database.entity.audio.MultiAudioFolder

class FolderVideoListLiveData(private val multiVideoFolder: MultiAudioFolder) : MutableLiveData<Any?>() {

    override fun removeObserver(observer: Observer<in Any?>) {
        super.removeObserver(observer)
        // Drop the cached entry once nobody observes it.
        if (!hasObservers()) {
            AudioDataManager.getFolderVideoListMap().remove(multiVideoFolder)
        }
    }
}
