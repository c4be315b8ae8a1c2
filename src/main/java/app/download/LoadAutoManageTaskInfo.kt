/*
 * Posts the stored row for taskId to liveData as a TaskInfo; nothing is posted when no row exists.
 */
package app.download

import com.raldanor.dd.publish.TaskInfo

internal fun DownloadDispatcher.loadAutoManageTaskInfo(taskId: String, liveData: TaskLiveData) {
    downloadDatabase.taskThreadDao().findByKey(taskId)?.apply {
        liveData.postValue(TaskInfo.DbMapper.fromDbInfo(this))
    }
}
