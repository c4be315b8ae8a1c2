/*
 * Waits an exponential backoff before retrying. Unless the coroutine was cancelled or the download
 * is marked deleted, it then raises and saves the stored retry count and sends a task_retry
 * analytics event. Last, it clears retryJob and cancels this task.
 */
package app.download

import app.ads.createAction
import app.download.manager.DownloadConfig
import kotlin.coroutines.coroutineContext
import kotlin.math.pow
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun HttpDownloadTaskImpl.RetryLaunchCoroutine() {
    // The task's retryCount is read, then incremented. A count of 0 waits 2000 ms, 1 waits 4000 ms
    // and 3 waits 16000 ms, and any wait is capped at DownloadConfig.maxRetryDelay().
    val backoffMs = (2.0.pow(retryCount++) * 2000.0).toLong()

    val finalBackoffMs = if (backoffMs > DownloadConfig.maxRetryDelay()) {
        DownloadConfig.maxRetryDelay()
    } else {
        backoffMs
    }

    delay(finalBackoffMs)

    if (coroutineContext.isActive.not()) {
        return
    }

    // A task in the "delete" state gets no saved count and no event after the wait.
    if (downloadInfo.state == "delete") {
        return
    }

    downloadInfo.let {
        it.retryCount++

        saveInfo(it)

        val taskKey = it.taskKey
        val url = it.downloadUrl.url
        val taskSize = getDownloadedSize()
        val totalFileSize = it.contentLength
        val saveNum = it.retryCount
        val enterSource = it.source ?: ""
        val fromUrl = it.referrer ?: ""
        val resUrlType = getProtocolType()
        val formatId = isThrottled()

        createAction("download_data").apply {
            put("action_type", "task_retry")
            put("item_id", taskKey)
            put("item_src", url)
            put("referer", fromUrl)
            put("item_type", resUrlType)
            put("item_fmt", formatId.toString())

            put("from", enterSource)
            put("vid_size", taskSize.toString())
            put("save_num", totalFileSize.toString())
            put("total_num", saveNum.toString())
        }.send()

        retryJob = null

        this.cancel()
    }
}
