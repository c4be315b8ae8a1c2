/*
 * Publishes a RefreshState, and once removing an observer leaves no active observers, deletes this
 * instance's cacheKey entry from the repository's refreshStateMap.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import media.RefreshState

class ObserverCleanupLiveData(
    private val repository: BaseDataManager<*, *>,
    private val cacheKey: String
) : MutableLiveData<RefreshState>() {
    override fun removeObserver(observer: Observer<in RefreshState>) {
        super.removeObserver(observer)
        if (!hasActiveObservers()) {
            repository.refreshStateMap.remove(cacheKey)
        }
    }
}
