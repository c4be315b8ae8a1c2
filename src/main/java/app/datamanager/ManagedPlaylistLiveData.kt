/*
 * Refresh-state LiveData that removes its key from AudioDataManager.refreshStates once no active
 * observers remain after an observer is removed.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.audio.model.MultiAudioFolder
import media.RefreshState

class ManagedPlaylistLiveData(private val key: MultiAudioFolder) :
    MutableLiveData<RefreshState>() {

    override fun removeObserver(observer: Observer<in RefreshState>) {
        super.removeObserver(observer)
        if (!hasActiveObservers()) {
            AudioDataManager.refreshStates.value.remove(key)
        }
    }

}
