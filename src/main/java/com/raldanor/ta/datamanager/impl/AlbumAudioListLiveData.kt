/*
 * Holds one album's audio list and, when its last observer is removed, drops its entry for that
 * album from AudioDataManager.albumAudioMap.
 */
package com.raldanor.ta.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.raldanor.ta.database.entity.audio.AudioInfo

private class AlbumAudioListLiveData(private val album: String) : MutableLiveData<List<AudioInfo>>() {
    override fun removeObserver(observer: Observer<in List<AudioInfo>>) {
        super.removeObserver(observer)
        // hasObservers is checked after super removes the observer, so the entry is removed only
        // once nobody is left observing.
        if (!hasObservers()) {
            AudioDataManager.albumAudioMap.remove(album)
        }
    }
}
