/*
 * Walks DownloadConfig.processors in order. Each proceed() hands the next processor a chain whose
 * index is one further along.
 */
package app.download.request

import app.download.manager.DownloadConfig
import com.raldanor.dd.exception.DownloadFileException
import com.raldanor.dd.publish.TaskInfo
import java.io.File

class ProcessChain(
    val index: Int = 0,
    val taskInfo: TaskInfo,
) {
    val processors = DownloadConfig.processors

    @Throws(DownloadFileException::class)
    fun proceed(): File{
        return processors[index].resolveFile(ProcessChain(index + 1, taskInfo))
    }
}
