package app.datamanager

import media.RefreshState

/**
 * After the inherited j runs, removes the entry under k from AudioDataManager.loadStateCache's map
 * whenever e() returns false.
 */
class VideoLiveData(private val k: String) : androidx.lifecycle.MutableLiveData<RefreshState>() {
    override fun j(observer: androidx.lifecycle.Observer<in RefreshState>) {
        super.j(observer)
        if (!e()) {
            AudioDataManager.loadStateCache.value.remove(k)
        }
    }
}
