/*
 * Carries the media status for one MultiAudioFolder and, after its final observer is removed,
 * deletes that folder key from the map in AudioDataManager.folderVideoStatusMap.value.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.raldanor.md.database.entity.audio.MultiAudioFolder
import status.MediaStatus

class FolderVideoStatusLiveData(private val multiVideoFolder: MultiAudioFolder) : MutableLiveData<MediaStatus?>() {

    override fun removeObserver(observer: Observer<in MediaStatus?>) {
        super.removeObserver(observer)
        // Drop the cached entry once nobody observes it.
        if (!hasObservers()) {
            AudioDataManager.folderVideoStatusMap.value.remove(multiVideoFolder)
        }
    }
}
