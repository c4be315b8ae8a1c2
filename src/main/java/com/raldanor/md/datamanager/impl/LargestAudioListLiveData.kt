/*
 * Reloads the largest-audio list from AudioDataManager on every activation and posts the result to
 * observers.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import scope.ScopeProvider

class LargestAudioListLiveData : MutableLiveData<List<AudioInfo>>() {

    override fun onActive() {
        super.onActive()
        ScopeProvider.scope().launch {
            // withContext moves the load onto Dispatchers.IO, and postValue hands the list to the
            // main thread.
            postValue(withContext(Dispatchers.IO) { AudioDataManager.loadLargestAudioList() })
        }
    }
}
