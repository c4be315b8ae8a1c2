/*
 * Downloads one byte range of a media segment over HTTP and writes it at the same offset in a
 * local cache file, posting progress and completion to the listener on the main dispatcher. launch
 * resets timing and the retry count, then request runs attempts recursively, up to three in total.
 * Before any retry it either proceeds, or waits for the segment upload and gives up if a different
 * name comes back. cancel stops the write loop and drops both callbacks, so queued callbacks do
 * nothing.
 */
package app.cache.segment

import com.raldanor.musicplayer.music.segment.entity.CacheRange
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import segment.model.SegRequestInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import app.segment.SegmentManager
import app.util.AnalyticsEvents
import app.util.AppScopes
import java.io.RandomAccessFile
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext

/**
 * 缓存任务。
 *
 * 按请求信息中的范围下载分片内容，并写入缓存文件的对应位置。
 *
 * @param md5 媒体ID，对应于音乐的MD5
 * @param requestInfo 请求所需要的资源信息
 * @param filePath 要写入的缓存文件的文件路径
 * @param listener 文件下载进度/完成/错误的回调事件监听器
 * @param onComplete 任务结束（成功或失败）时的回调
 */
class SegmentCacheJob(
    private val md5: String,
    private val requestInfo: SegRequestInfo,
    private val filePath: String,
    private var listener: CacheListener?,
    private var onComplete: ((String, String) -> Unit)?,
) : SegmentCacheSource {
    // 磁盘缓存协程
    var job: Job? = null

    /**
     * 当前缓存是否正在运行。
     */
    var running = false

    /**
     * 缓存的进度，以字节表示
     */
    var downloadedBytes: Long = 0

    /**
     * Random per instance. It is returned by key for cancelByKey and passed to every listener
     * callback.
     */
    private val taskId = UUID.randomUUID().toString()

    var lastError: CacheError? = null

    /**
     * Because request fails once retryCount exceeds this, at most three attempts run.
     */
    private val maxRetries = 2

    var retryCount = 0

    /**
     * Holds 404 or 416 from a second or later attempt. A positive value forces the wait-for-upload
     * path on the next retry, and it is reset to 0 before each attempt.
     */
    var errorCode = 0

    var startTime = System.currentTimeMillis()

    companion object {
        // The callback reads listener and onComplete only when it runs, so a cancel that happens
        // first silences it.
        fun asyncCallback(callback: () -> Unit) {
            AppScopes.getScope().launch(Dispatchers.Main) {
                callback()
            }
        }
    }

    override fun getCacheRange(): CacheRange {
        return requestInfo.range
    }

    private fun buildRequest(): Request {
        val builder = Request.Builder()
            .get()
            .url(requestInfo.segmentItem.url.orEmpty())
        // Offsets are relative to the segment's start in the file. For example, range 1000..1999
        // with startInFile 1000 gives "bytes=0-999", and an endOffset <= 0 leaves the range
        // open-ended.
        val startOffset = requestInfo.range.start - requestInfo.segmentItem.startInFile
        val endOffset = requestInfo.range.end - requestInfo.segmentItem.startInFile
        val header = "bytes=$startOffset-"
        val rangeHeader = if (endOffset > 0) "$header$endOffset" else header
        builder.header("Range", rangeHeader)
        builder.header("Cache-Control", "no-cache")
        return builder.build()
    }

    /**
     * Clearing running stops the write loop at its next check.
     */
    override fun cancel() {
        running = false
        listener = null
        onComplete = null
        job?.cancel()
        job = null
    }

    private fun reportDownload(state: Boolean, code: Int? = null) {
        val count = SegmentManager.maxCacheCount
        // cost is measured from startTime, and a null code is sent as the text "null".
        AnalyticsEvents.sendEvent(
            "listen_together",
            count.toInt(),
            "act" to "download",
            "state" to if (state) "1" else "0",
            "cost" to (System.currentTimeMillis() - startTime).toString(),
            "msg" to code.toString()
        )
    }

    suspend fun launch() {
        startTime = System.currentTimeMillis()
        retryCount = 0
        request()
    }

    suspend fun request() {
        // After the third attempt retryCount is 3. Failure is then reported through onCacheStart,
        // carrying lastError.
        if (retryCount > maxRetries) {
            running = false
            reportDownload(false, lastError?.code)
            asyncCallback {
                listener?.onCacheStart(md5, taskId, lastError)
                onComplete?.invoke(md5, taskId)
            }
            return
        }
        if (retryCount >= 1) {
            // A retry goes straight ahead only if no 404/416 was recorded and the segment file is
            // reported as uploaded.
            val canRetry = errorCode <= 0 &&
                SegmentManager.checkSegmentFileHasUpload(md5, requestInfo.version, requestInfo.segmentItem.name)
            if (!canRetry) {
                // 分片文件尚未上传，等待上传结果
                SegmentManager.httpClient = null
                SegmentManager.logPlay("[task] file not upload ${requestInfo.segmentItem.name} ${requestInfo.segmentItem.url}")
                val alf = SegmentManager.waitWithTimeout(md5, requestInfo.range.start, errorCode)
                SegmentManager.logPlay("[task] receive file upload $alf - ${requestInfo.segmentItem.name}")
                // Any name other than this segment's ends the job as a failure, just like
                // exhausted retries.
                if (alf != requestInfo.segmentItem.name) {
                    running = false
                    reportDownload(false, lastError?.code)
                    asyncCallback {
                        listener?.onCacheStart(md5, taskId, lastError)
                        onComplete?.invoke(md5, taskId)
                    }
                    return
                }
            }
        }
        errorCode = 0
        // count is the 1-based number of this attempt.
        val count = ++retryCount
        try {
            running = true
            val req = buildRequest()
            // If no shared client exists, one is built and stored in SegmentManager for reuse.
            val call = (SegmentManager.httpClient
                ?: OkHttpClient().newBuilder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .build().let {
                        SegmentManager.httpClient = it
                        it
                    }).newCall(req)
            // This is a blocking OkHttp call on the current thread.
            val response = call.execute()
            val code = response.code
            if (response.isSuccessful) {
                response.body?.let { body ->
                    RandomAccessFile(filePath, "rw").use {
                        body.byteStream().use { inp ->
                            it.seek(requestInfo.range.start)
                            // downloadedBytes is an absolute file position, not a count. For
                            // example, start 1000 plus 8192 bytes read gives 9192, reported as
                            // range 1000..9191.
                            downloadedBytes = requestInfo.range.start
                            val buf = ByteArray(DEFAULT_BUFFER_SIZE)
                            while (running) {
                                val len = inp.read(buf)
                                if (len != -1) {
                                    it.write(buf, 0, len)
                                    downloadedBytes += len
                                    asyncCallback {
                                        listener?.onRangeAdded(
                                            md5, taskId,
                                            CacheRange(requestInfo.range.start, downloadedBytes - 1)
                                        )
                                    }
                                } else {
                                    break
                                }
                            }
                            // This is reached both at end of stream and after cancel, so success
                            // is reported in both cases.
                            running = false
                            reportDownload(true)
                            asyncCallback {
                                listener?.onRangeRemoved(
                                    md5, taskId,
                                    CacheRange(requestInfo.range.start, downloadedBytes - 1)
                                )
                                onComplete?.invoke(md5, taskId)
                            }
                            return
                        }
                    }
                }
            }
            // This is reached for a non-success status or a missing body.
            lastError = CacheError(1, code.toString() + "-" + response.message)
            response.close()
            if (count > 1 && (code == 404 || code == 416)) {
                errorCode = code
            }
            request()
        } catch (ex: Throwable) {
            // Any other throwable from the request or the file writes is recorded as code 3 and
            // retried within the same budget; cancellation ends the job.
            if (ex is CancellationException) throw ex
            lastError = CacheError(3, ex.message.toString())
            // Throws if the coroutine was cancelled, ending the retries.
            coroutineContext.ensureActive()
            request()
        }
    }

    override fun key(): String {
        return taskId
    }
}
