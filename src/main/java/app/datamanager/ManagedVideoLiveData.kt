/*
 * LiveData that removes its key from AudioDataManager.folderLiveDataMap once no active observers
 * remain after an observer is removed.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.audio.model.MultiAudioFolder
import datamanager.AudioDataManager

internal class ManagedVideoLiveData(private val key: MultiAudioFolder) :
    MutableLiveData<Any>() {

    override fun removeObserver(observer: Observer<in Any>) {
        super.removeObserver(observer)
        if (!hasActiveObservers()) {
            AudioDataManager.folderLiveDataMap.remove(key)
        }
    }

}
