/*
 * List LiveData that, after the parent's j registration, posts an empty list when e() returns
 * false.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class DefaultEmittingLiveData<T> : MutableLiveData<List<T>>() {

    override fun j(observer: Observer<in List<T>>) {
        super.j(observer)
        if (!e()) {
            postValue(listOf())
        }
    }
}
