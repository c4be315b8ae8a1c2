package app.download

import android.os.SystemClock
import app.download.db.DownloadInfo
import com.raldanor.dd.db.DownloadDatabase
import com.raldanor.dd.publish.TaskInfo
import kotlinx.coroutines.launch

abstract class DownloadTask(
    internal val taskInfoChangeListener: DispatcherTaskListener,
    internal open val downloadDatabase: DownloadDatabase,
) {

    abstract fun getTaskId(): String

    abstract fun start()

    abstract fun cancel()

    abstract fun getTaskInfo(): TaskInfo

    open fun getState(): String = getTaskInfo().state

    /** Back to the queue: the dispatcher starts it when a slot is free. */
    open fun pending() {
    }

    open val autoSave: Boolean = true

    /** uptime of the last duration update; 0 means no update is counted */
    var lastUpdateTime = 0L

    /** last save download info task time */
    var lastSaveTime = 0L

    fun updateProgress(dbDownloadInfo: DownloadInfo, force: Boolean) {
        // With no timing start recorded, no duration is added and nothing is saved.
        if (lastUpdateTime == 0L) return
        val now = SystemClock.uptimeMillis()
        dbDownloadInfo.downloadDuration += now - lastUpdateTime
        lastUpdateTime = now
        // Saves are throttled to one per 5000 ms of uptime unless forced. With a save at 0, calls
        // at 1000 and 4000 only add duration.
        if (force || now - lastSaveTime > 5000) {
            lastSaveTime = now
            saveInfo(dbDownloadInfo)
        }
    }

    fun saveInfo(downloadInfo: DownloadInfo) {
        // The write runs later on commonScope, and autoSave is read at write time.
        commonScope().launch {
            if (autoSave) downloadDatabase.taskThreadDao().insert(downloadInfo)
        }
    }
}
