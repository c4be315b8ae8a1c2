/*
 * Holds a list that is reset to an empty list once removing an observer leaves no active
 * observers.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class DefaultListLiveData<T> : MutableLiveData<List<T>>() {

    override fun removeObserver(observer: Observer<in List<T>>) {
        super.removeObserver(observer)
        if (hasActiveObservers().not()) {
            value = listOf()
        }
    }
}
