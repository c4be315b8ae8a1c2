/*
 * Carries one album's media status and, when the last observer is removed, deletes its albumId key
 * from the map held in AudioDataManager.albumAudioStatusMap.value.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import status.MediaStatus

class AlbumAudioStatusLiveData(private val albumId: String) : MutableLiveData<MediaStatus?>() {

    override fun removeObserver(observer: Observer<in MediaStatus?>) {
        super.removeObserver(observer)
        // Drop the cached entry once nobody observes it.
        if (!hasObservers()) {
            AudioDataManager.albumAudioStatusMap.value.remove(albumId)
        }
    }
}
