/*
 * Holds one artist's audio list and, when its final observer is removed, deletes its artistId
 * entry from AudioDataManager's artist list map.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class ArtistAudioListLiveData(private val artistId: String) : MutableLiveData<Any?>() {

    override fun removeObserver(observer: Observer<in Any?>) {
        super.removeObserver(observer)
        // Drop the cached entry once nobody observes it.
        if (!hasObservers()) {
            AudioDataManager.getArtistAudioListMap().remove(artistId)
        }
    }
}
