package app.datamanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.data.model.FileInfoRecord
import com.raldanor.ta.database.entity.FileInfo
import media.RefreshState

class ObserverCleanupLiveData(
    private val repository: FileRepository<FileInfo, FileInfoRecord>,
    private val cacheKey: String
) : MutableLiveData<RefreshState>() {
    override fun removeObserver(observer: Observer<in RefreshState>) {
        super.removeObserver(observer)
        // With no active observers left, the entry under cacheKey is removed from the
        // refresh-state map.
        if (!hasActiveObservers()) {
            repository.getRefreshStateMap().value.remove(cacheKey)
        }
    }
}
