/*
 * Holds one album's audio list and evicts its album key from AudioDataManager's album list map
 * once the last observer leaves.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class AlbumAudioListLiveData(private val album: String) : MutableLiveData<Any?>() {

    override fun removeObserver(observer: Observer<in Any?>) {
        super.removeObserver(observer)
        // Drop the cached entry once nobody observes it.
        if (!hasObservers()) {
            // LiveData also calls removeObserver when a bound lifecycle is destroyed, so this
            // eviction runs then too.
            AudioDataManager.getAlbumAudioListMap().remove(album)
        }
    }
}
