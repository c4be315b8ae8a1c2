/*
 * Loads the space value from AudioDataManager whenever this LiveData becomes active.
 */
package com.raldanor.ta.datamanager.impl

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import app.util.AppScopes as AppCoroutineScopes

private class AudioSpaceLiveData : MutableLiveData<Long>() {
    override fun onActive() {
        super.onActive()
        // With no value yet, it posts fetchSpace(newPlan = true) and then plain fetchSpace in
        // order. Posts made before the main thread runs collapse to the last one.
        if (value == null) {
            AppCoroutineScopes.appScope().launch {
                postValue(AudioDataManager.fetchSpace(newPlan = true))
                postValue(AudioDataManager.fetchSpace())
            }
        } else {
            AppCoroutineScopes.appScope().launch {
                postValue(AudioDataManager.fetchSpace())
            }
        }
    }
}
