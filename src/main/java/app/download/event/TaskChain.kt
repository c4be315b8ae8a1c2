/*
 * Carries one open result and one task through the configured interceptor list, with index
 * pointing at the interceptor to run next.
 */
package app.download.event

import app.download.http.DataSource
import app.download.manager.DownloadConfig
import app.download.source.TaskInfoProvider
import com.raldanor.dd.publish.TaskInfo

class TaskChain(
    val index: Int,
    val openResult: DataSource.OpenResult,
    val taskInfo: TaskInfo) {

    val interceptors: ArrayList<TaskInfoProvider> = DownloadConfig.interceptors

    /**
     * Runs the interceptor at the current index and hands it a link whose index is one higher.
     * Calling this when index is at or past the list size throws, so the last interceptor must not
     * call proceed.
     */
    fun proceed(): TaskInfo {
        val next = TaskChain(
            index = this.index + 1,
            openResult = this.openResult,
            taskInfo = this.taskInfo,
        )

        return this.interceptors.get(index).buildTaskInfo(next)
    }
}
