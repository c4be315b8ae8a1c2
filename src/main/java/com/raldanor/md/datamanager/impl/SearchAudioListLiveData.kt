/*
 * Holds search results and, once the last observer is removed, resets them to an empty list
 * instead of evicting a map entry.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SearchAudioListLiveData : MutableLiveData<Any?>() {

    override fun removeObserver(observer: Observer<in Any?>) {
        super.removeObserver(observer)
        // Clear the results once nobody observes them.
        if (!hasObservers()) {
            // postValue delivers on the main thread later, so the empty list appears after this
            // call returns.
            postValue(emptyList<Any>())
        }
    }
}
