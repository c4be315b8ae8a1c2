package app.download

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.raldanor.dd.publish.TaskInfo

/**
 * Live state for one task, stored in liveDataMap under taskId.
 */
internal class TaskLiveData(val taskId: String) : MutableLiveData<TaskInfo>() {

    override fun removeObserver(observer: Observer<in TaskInfo>) {
        super.removeObserver(observer)
        // Forget this live data once its last observer is gone.
        if (!hasObservers()) {
            DownloadDispatcher.liveDataMap.value.remove(taskId)
        }
    }

}
