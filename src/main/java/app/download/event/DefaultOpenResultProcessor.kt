/*
 * Fills a download task's metadata from the opened main response, then passes the task down the
 * interceptor chain. Each attachment URL is opened with its own HttpDataSource only to read the
 * response, closed at once and its open result cached. Its length is added to the total and it
 * gets a unique file name. The task then receives the summed length, the main response's
 * resumability, a file name and a MIME type before chain.proceed() hands it to the next
 * TaskInfoProvider.
 */
package app.download.event

import app.download.contentDisposition
import app.ads.CommonUtils
import app.download.DownloadUtils
import app.download.http.HttpDataSource
import app.download.manager.DownloadCache
import app.download.manager.DownloadConfig
import app.download.source.DownloadUrl
import app.download.source.TaskInfoProvider
import app.util5.HashUtils
import com.raldanor.dd.publish.TaskInfo

class DefaultOpenResultProcessor: TaskInfoProvider {

    override fun buildTaskInfo(chain: TaskChain): TaskInfo {
        val config = DownloadConfig
        // Starts from the main response's length and adds each attachment's contentLength. For
        // example, a main length of 1000 with attachments of 100 and 50 gives 1150.
        var actualLength = chain.openResult.contentLength
        val taskInfo = chain.taskInfo

        taskInfo.downloadUrl.attachmentUrls?.forEach {
            val dataSource = HttpDataSource(taskInfo.taskKey, it.url, 0L, -1L, taskInfo.downloadUrl.header)
            val openResult = dataSource.open()

            // Only the open result's headers, length and final URL are used here, so the source is
            // closed without reading a body.
            dataSource.close()
            DownloadCache.saveOpenResult(DownloadUrl(it.url), openResult)

            actualLength += openResult.contentLength

            val contentDisposition = openResult.responseHeaders?.contentDisposition()
            val contentType = openResult.contentType

            // 获取文件名、扩展名
            val url = openResult.actualUrl
            // The name is guessed from the final URL after redirects, the Content-Disposition
            // header and the content type. When no name results, the MD5 hex of the URL's UTF-8
            // bytes is used instead.
            var filename =
                DownloadUtils.guessFileName(
                    url = url,
                    contentDisposition = contentDisposition,
                    contentType = contentType
                )
            if (filename == null) {
                filename = url.toByteArray(charset = Charsets.UTF_8).let { HashUtils.md5Hex(it) }
            }
            val fileName = DownloadUtils.uniqueFileName(taskInfo.filePath, filename)
            CommonUtils.logVerbose("DefaultOpenResultProcessor", "attachFilename:$fileName")

            it.filename = fileName
        }


        // 响应应该返回准确大小
        taskInfo.apply {
            contentLength = actualLength
            // Resumability follows the main response only; the attachment responses are not
            // consulted.
            resumable = chain.openResult.partSupport
        }

        // A name already set on the task is kept and only passed through uniqueFileName. Otherwise
        // the main response gets the same guess-then-MD5 fallback used for attachments.
        val fileName = if (taskInfo.fileName.isEmpty()){
            DownloadUtils.guessFileName(
                url = chain.openResult.actualUrl,
                contentDisposition = chain.openResult.responseHeaders?.contentDisposition(),
                contentType = chain.openResult.contentType
            )?: chain.openResult.actualUrl.toByteArray(charset = Charsets.UTF_8).let { HashUtils.md5Hex(it)
            }
        }else{
            taskInfo.fileName
        }

        taskInfo.fileName = DownloadUtils.uniqueFileName(
            taskInfo.filePath,
            fileName
        )

        // A generic octet-stream type is replaced by a guess from the final file name, so the name
        // chosen above decides the MIME type. Any other content type is stored as sent.
        taskInfo.mimeType = if (chain.openResult.contentType == "application/octet-stream"){
            DownloadUtils.guessMimeType(taskInfo.fileName)
        }else{
            chain.openResult.contentType
        }
        return chain.proceed()
    }

}
