/*
 * After the inherited j runs, removes this FolderKey's entry from the map in
 * VideoDataManager.sourceLiveDataCache whenever e() returns false.
 */
package app.datamanager

import media.RefreshState
import app.source.FolderKey

class ObservedSourceLiveData(private val source: FolderKey) : androidx.lifecycle.MutableLiveData<RefreshState>() {

    override fun j(observer: androidx.lifecycle.Observer<in RefreshState>) {
        super.j(observer)
        if (!e()) {
            VideoDataManager.sourceLiveDataCache.value.remove(source)
        }
    }
}
