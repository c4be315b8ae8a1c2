/*
 * Appends every stored task to loadedTasks under the lock, then publishes the list. When findAll
 * returns null, only a null count is logged.
 */
package app.download

import android.util.Log
import com.raldanor.dd.publish.TaskInfo

internal fun DownloadDispatcher.loadCompleteTasksFromDb() {
    val loadTempList = downloadDatabase.taskThreadDao().findAll()
    Log.i("xdownload", "loadCompleteTaskFromDb loadCount = ${loadTempList?.size}")
    loadTempList?.let {
        val loadedList = ArrayList(it.map { info -> TaskInfo.DbMapper.fromDbInfo(info) })
        synchronized(lock) {
            this.loadedTasks.addAll(loadedList)
        }
        notifyLoaded()
    }
}
