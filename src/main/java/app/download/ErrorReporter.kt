package app.download

import app.ads.createAction
import app.ads.loader.ReportEvent
import app.download.source.ResultCode
import com.raldanor.dd.exception.DownloadException
import com.raldanor.dd.exception.DownloadFileException
import com.raldanor.dd.exception.DownloadHttpException
import com.raldanor.dd.exception.DownloadThreadUnknownException
import com.raldanor.dd.exception.DownloadWifiOnlyException
import com.raldanor.dd.exception.DownloadWriteCacheException

/**
 * The download library's failure reports: the result code a failed task keeps (errorCode /
 * errorReason in its row, errorInfo in its TaskInfo) and the "download_error" statistics events.
 */
object ErrorReporter {
    /** Failure events are not sent while this is set. */
    @Volatile
    var disabled = false

    fun isDisabled(): Boolean = disabled

    fun isReportDisabled(): Boolean = disabled

    /**
     * An http failure keeps its status code (1001 when there was no response); the other kinds of
     * failure have codes of their own; the message names the failure and its detail.
     */
    fun toResultCode(exception: Throwable?): ResultCode {
        val code = when (exception) {
            is DownloadHttpException -> if (exception.httpCode > 0) exception.httpCode else 1001
            is DownloadFileException -> 1002
            is DownloadWifiOnlyException -> 1003
            is DownloadWriteCacheException -> 1004
            is DownloadThreadUnknownException -> 1005
            else -> 1000
        }
        val detail = (exception as? DownloadException)?.describe().orEmpty()
        return ResultCode(code, "${exception?.javaClass?.simpleName}($detail): ${exception?.message}")
    }

    fun errorEvent(itemType: String, exception: Throwable): ReportEvent {
        val resultCode = toResultCode(exception)
        return createAction("download_error").apply {
            put("item_type", itemType)
            put("item_status", resultCode.code.toString())
            put("item_name", resultCode.message)
        }
    }

    fun createEvent(itemType: String, exception: Throwable): ReportEvent = errorEvent(itemType, exception)

    /** A download thread's retried failure: which part of which task failed. */
    fun report(url: String, taskKey: String, position: Long, length: Long, exception: Throwable) {
        if (disabled) return
        errorEvent("thread", exception).apply {
            put("item_id", taskKey)
            put("item_src", url)
            put("ext0", "$position-$length")
        }.send()
    }
}

/**
 * The "download_data" event of a finished task: sizes, times, retries and where it came from.
 */
object DownloadReporter {
    fun reportTaskFinished(
        taskKey: String,
        url: String,
        contentLength: Long,
        totalTime: Long,
        downloadDuration: Long,
        retryCount: Int,
        source: String,
        referrer: String,
        protocolType: String,
        contentType: String,
        throttled: Boolean
    ) {
        createAction("download_data").apply {
            put("action_type", "success")
            put("item_id", taskKey)
            put("item_src", url)
            put("referer", referrer)
            put("item_type", protocolType)
            put("item_fmt", throttled.toString())
            put("from", source)
            put("mime_type", contentType)
            put("vid_size", contentLength.toString())
            put("total_time", totalTime.toString())
            put("duration", downloadDuration.toString())
            put("total_num", retryCount.toString())
        }.send()
    }
}
