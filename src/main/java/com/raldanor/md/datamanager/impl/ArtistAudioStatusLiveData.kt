/*
 * Carries one artist's media status and removes its artistId from the map in
 * AudioDataManager.artistAudioStatusMap.value when no observers remain.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import status.MediaStatus

class ArtistAudioStatusLiveData(private val artistId: String) : MutableLiveData<MediaStatus?>() {

    override fun removeObserver(observer: Observer<in MediaStatus?>) {
        // The super call runs first so hasObservers no longer counts the departing observer.
        super.removeObserver(observer)
        // Drop the cached entry once nobody observes it.
        if (!hasObservers()) {
            AudioDataManager.artistAudioStatusMap.value.remove(artistId)
        }
    }
}
