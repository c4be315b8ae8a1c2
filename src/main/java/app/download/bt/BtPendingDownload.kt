/*
 * Wraps a stored BT download as a DownloadTask whose TaskInfo is built once from the DownloadInfo,
 * and start and cancel each launch a single status write on the download scope.
 */
package app.download.bt

import app.download.DownloadDispatcher.DispatcherTaskListener
import app.download.DownloadScopes
import app.download.db.DownloadInfo
import com.raldanor.dd.db.DownloadDatabase
import com.raldanor.dd.publish.TaskInfo
import kotlinx.coroutines.launch

class BtPendingDownload(
    val downloadInfo: DownloadInfo,
    taskInfoChangeListener: DispatcherTaskListener,
    database: DownloadDatabase
) : BaseDownloadTask(taskInfoChangeListener, database) {

    private val taskInfo: TaskInfo = TaskInfo.DbMapper.fromDbInfo(downloadInfo)

    override fun getTaskInfo(): TaskInfo = taskInfo

    override fun getTaskId(): String = downloadInfo.taskKey

    override fun start() {
        DownloadScopes.downloadScope.launch {
            setStatus("PENDING")
        }
    }

    override fun cancel() {
        DownloadScopes.downloadScope.launch {
            setStatus("START")
        }
    }

    /**
     * Writes the status to both the DB record and the TaskInfo, clearing error fields, saves the
     * record, then notifies the listener; updateTime moves only for START or SUCCESS.
     */
    private fun setStatus(status: String) {
        if (status == "START" || status == "SUCCESS") {
            downloadInfo.updateTime = System.currentTimeMillis()
        }
        downloadInfo.errorReason = null
        downloadInfo.errorCode = 0
        downloadInfo.state = status
        taskInfo.errorInfo = null
        taskInfo.state = status
        saveInfo(downloadInfo)
        taskInfoChangeListener.onTaskInfoChanged(taskInfo)
    }
}
