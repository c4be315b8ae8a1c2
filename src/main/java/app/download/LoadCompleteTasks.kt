/*
 * Maps every stored row into a new TaskInfo list; returns null when findAll returns null.
 */
package app.download

import com.raldanor.dd.publish.TaskInfo

internal fun DownloadDispatcher.loadCompleteTasks(): ArrayList<TaskInfo>? {
    return downloadDatabase.taskThreadDao().findAll()
        ?.let {
            ArrayList(it.map { info ->
                TaskInfo.DbMapper.fromDbInfo(info)
            })
        }
}
