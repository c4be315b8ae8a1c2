/*
 * Publishes the audio space figure from AudioDataManager and queries it again on a ScopeProvider
 * coroutine each time the LiveData gains an active observer.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import scope.ScopeProvider

class AudioSpaceLiveData : MutableLiveData<Long?>() {

    override fun onActive() {
        super.onActive()
        val cs = ScopeProvider.scope()
        if (value == null) {
            // No value yet: post a first result, then the one from the default query.
            cs.launch {
                // On the first activation the okStorage = true result is posted, then the default
                // query's result replaces it.
                var space = AudioDataManager.getAudioSpace(okStorage = true)
                postValue(space)
                space = AudioDataManager.getAudioSpace()
                // postValue keeps only the latest pending value, so if both posts land before the
                // main thread runs, observers see only this one.
                postValue(space)
            }
        } else {
            // With a value already held, only the default query runs, and the old value stays
            // until the new one is delivered.
            cs.launch {
                val space = AudioDataManager.getAudioSpace()
                postValue(space)
            }
        }
    }
}
