/*
 * Runs one HTTP or HLS download task as a coroutine. start() probes the resource once, splits it
 * into DownloadThread parts backed by resume records in the database, downloads them concurrently
 * and then resolves the finished file. Each state change goes through setStatus, which updates
 * both the persisted record downloadInfo and the published taskInfo, saves the record and notifies
 * the listener. A coroutine exception handler turns failures into waiting, a delayed retry or
 * ERROR. cancelDownloadJob is the common teardown: it flushes progress, stops the jobs and
 * releases the mutex taken at the start of each run.
 */
package app.download

import android.os.SystemClock
import android.util.Log
import app.cache2.CacheManager
import app.download.db.DownloadInfo as DbTaskInfo
import app.download.db.DbTaskThread
import app.download.event.TaskChain
import app.download.http.HttpDataSource
import app.download.manager.DownloadCache
import app.download.manager.DownloadConfig
import app.download.manager.NetworkState
import app.download.manager.SpeedMeter
import app.download.request.ProcessChain
import app.download.source.DownloadUrl
import com.raldanor.dd.db.DownloadDatabase
import com.raldanor.dd.exception.DownloadFileException
import com.raldanor.dd.exception.DownloadHttpException
import com.raldanor.dd.exception.DownloadWifiOnlyException
import com.raldanor.dd.publish.TaskInfo
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import media.hls.HlsDetector
import remote.config.RemoteConfig
import app.ads.createAction
import java.io.File
import kotlin.math.ceil

/**
 * downloadInfo is the persisted record and is mutated in place, then written back by saveInfo.
 * taskInfo is a separate published view that setStatus, initDownloadInfo and processDownloadFile
 * keep in step with it.
 */
class HttpDownloadTaskImpl(
    internal val downloadInfo: DbTaskInfo,
    taskInfoChangeListener: DispatcherTaskListener,
    downloadDatabase: DownloadDatabase
) : DownloadTask(taskInfoChangeListener, downloadDatabase) {
    /**
     * Mapped once at construction. Later changes are copied into it field by field, so it must be
     * updated alongside downloadInfo wherever the two need to agree.
     */
    internal val taskInfo: TaskInfo = TaskInfo.DbMapper.fromDbInfo(downloadInfo)
    /**
     * Non-null while a run is active, and start() returns early while it is set. cancelDownloadJob
     * clears it, which is what lets a retry call start() again.
     */
    var startJob: Job? = null
    var downloadJob: Job? = null
    /**
     * The part list is built once by initDownloadTasks and kept across restarts. It is only
     * rebuilt while empty.
     */
    private val tasks by lazy { arrayListOf<DownloadThread>() }
    var retryJob: Job? = null
    /**
     * Counts retries since the last pending(). start() does not reset it, so successive failures
     * walk further along the delay table.
     */
    var retryCount = 0
    /**
     * Locked at the start of each run and unlocked only in cancelDownloadJob, so a new run waits
     * until the previous one has been torn down.
     */
    private val downloadMutex = Mutex()
    internal val speedLimiter = SpeedMeter()
    var fileException: DownloadFileException? = null
    /**
     * Computed once from the URL and content type. It changes how parts are scheduled, how
     * progress is counted and which protocol is reported.
     */
    private val isHls: Boolean = HlsDetector.isHls(downloadInfo.downloadUrl.url, downloadInfo.contentType)

    init {
        // A null or non-positive limit leaves the meter's totalBytes untouched.
        downloadInfo.limitBytesPerSec?.let {
            if (it > 0) {
                speedLimiter.totalBytes = it
            }
        }
        speedLimiter.speedListener = SpeedUpFailReporter(this)
    }


    override fun getState(): String {
        return downloadInfo.state
    }

    override fun getTaskInfo(): TaskInfo {
        return taskInfo
    }

    override fun getTaskId(): String = downloadInfo.taskKey

    /** Pauses the task: its jobs stop and it stays PAUSE until it is made pending again. */
    @Synchronized
    override fun cancel() {
        // Cancelling the pending retry first stops a delayed start() from reviving the task after
        // it has been paused.
        retryJob?.cancel()
        retryJob = null
        // Without the error flag this also cancels startJob, so the running coroutine stops before
        // PAUSE is stored.
        cancelDownloadJob()
        setStatus("PAUSE", null)
    }

    @Synchronized
    override fun pending() {
        Log.i("xdownload", "HttpDownloadTaskImpl pending, taskKey = ${downloadInfo.taskKey}")
        retryJob?.cancel()
        retryJob = null
        retryCount = 0
        cancelDownloadJob()
        setStatus("PENDING", null)
        val event = createAction("download_data")
        event.put("action_type", "pending")
        event.put("item_id", downloadInfo.taskKey)
        event.put("item_src", downloadInfo.downloadUrl.url)
        event.put("referer", downloadInfo.referrer ?: "")
        event.put("item_type", getProtocolType())
        event.put("item_fmt", isThrottled().toString())
        event.put("from", downloadInfo.source ?: "")
        event.send()
    }

    @Synchronized
    override fun start() {
        // A run is already active; a second start must not launch parallel part downloads against
        // the same files.
        if (startJob != null) {
            return
        }
        Log.i("xdownload", "HttpDownloadTaskImpl start, taskKey = ${downloadInfo.taskKey}")
        retryJob?.cancel()
        retryJob = null
        // Receives any failure thrown inside startJob and picks one outcome: nothing for a deleted
        // task, a waiting state, a delayed retry for retryable HTTP errors, or ERROR. Each outcome
        // then tears down with cancelDownloadJob(true), which clears startJob without cancelling
        // it.
        val handler = CoroutineExceptionHandler { _, throwable ->
            if (downloadInfo.state == "delete") {
                return@CoroutineExceptionHandler
            }
            // Waiting covers Wi-Fi-only failures and HTTP failures while no network is available.
            // With waiting disabled, these fall through to the retry or error path.
            if (DownloadConfig.waitNetworkEnabled &&
                (throwable is DownloadWifiOnlyException ||
                    (throwable is DownloadHttpException && !NetworkState.isAvailable()))
            ) {
                if (throwable is DownloadWifiOnlyException) {
                    setStatus("WAIT_WIFI", throwable)
                } else {
                    setStatus("WAIT_NETWORK", throwable)
                }
                // NetworkState must have been initialised first; otherwise this throws from inside
                // the handler.
                checkNotNull(NetworkState.appContext) { "please call init method first!!" }
                cancelDownloadJob(true)
                return@CoroutineExceptionHandler
            }

            if (NetworkState.isAvailable() && throwable is DownloadHttpException) {
                val code = throwable.httpCode
                // client errors other than a request timeout are not retried
                if (!(code in 400..499 && code != 408)) {
                    val maxRetryCount = DownloadConfig.maxRetryCount
                    // A negative maxRetryCount means no limit. With a limit of 3, retries happen
                    // while retryCount is 0, 1 and 2.
                    if (maxRetryCount < 0 || retryCount < maxRetryCount) {
                        synchronized(this@HttpDownloadTaskImpl) {
                            // Re-checked under the lock because cancel() may have paused the task
                            // between the failure and this point. Retrying then would restart a
                            // paused task.
                            if (downloadInfo.state == "PAUSE") return@CoroutineExceptionHandler
                            setStatus("RETRY", throwable)
                            retryJob = downloadScope().launch {
                                // The delay is chosen by retryCount and sticks at the last entry
                                // once the count passes the table. With a four-entry table, the
                                // fifth and later retries all wait RETRY_DELAY_ARRAY[3].
                                delay(
                                    if (retryCount >= RETRY_DELAY_ARRAY.size) {
                                        RETRY_DELAY_ARRAY.last()
                                    } else {
                                        RETRY_DELAY_ARRAY[retryCount]
                                    }
                                )
                                // Incremented only after the delay. start() then proceeds because
                                // cancelDownloadJob(true) below has already cleared startJob.
                                retryCount++
                                start()
                            }
                            cancelDownloadJob(true)
                        }
                        return@CoroutineExceptionHandler
                    }
                }
            }
            // Reached by non-retryable HTTP codes, exhausted retries, HTTP errors while offline
            // with waiting disabled, and any non-HTTP exception.
            Log.e("xdownload", "HttpDownloadTaskImpl download error, taskKey = ${downloadInfo.taskKey}, ${throwable}")
            setStatus("ERROR", throwable)
            if (!ErrorReporter.isDisabled()) {
                val event = ErrorReporter.errorEvent("task", throwable)
                event.put("item_id", downloadInfo.taskKey)
                event.put("item_src", downloadInfo.downloadUrl.url)
                event.send(5)
            }
            cancelDownloadJob(true)
        }

        startJob = downloadScope().launch(handler) {
            // Suspends until the previous run's cancelDownloadJob has unlocked. The isActive
            // checks after each setup step let a cancel during setup stop the run early.
            downloadMutex.lock()
            Log.i("xdownload", "HttpDownloadTaskImpl start, lock")
            speedLimiter.reportEnabled = true
            if (!isActive) return@launch
            val event = createAction("download_data")
            event.put("action_type", "start")
            event.put("item_id", downloadInfo.taskKey)
            event.put("item_src", downloadInfo.downloadUrl.url)
            event.put("referer", downloadInfo.referrer ?: "")
            event.put("item_type", getProtocolType())
            event.put("item_fmt", isThrottled().toString())
            event.put("from", downloadInfo.source ?: "")
            event.send()

            setStatus("START", null)
            if (!isActive) return@launch
            // Only contacts the server while contentLength is still -1.
            this@HttpDownloadTaskImpl.initDownloadInfo()
            if (!isActive) return@launch
            this@HttpDownloadTaskImpl.initDownloadTasks()
            // Runs after the parts exist, because the check depends on their downloaded sizes.
            this@HttpDownloadTaskImpl.checkFileExists()
            if (!isActive) return@launch
            // Progress notification runs as a child on the main thread and is cancelled through
            // downloadJob in cancelDownloadJob.
            downloadJob = launch(Dispatchers.Main) {
                ProgressNotifyCoroutine()
            }
            val allSuccess: Boolean
            if (!isHls) {
                allSuccess = downloadAll(tasks)
            } else {
                Log.i("xdownload", "start download m3u8s st file")
                // HLS segments go in batches of five; each batch runs concurrently and must finish
                // before the next one starts. map is eager, so every batch is still attempted
                // after one fails. For example, 12 segments make batches of 5, 5 and 2.
                allSuccess = tasks.chunked(5).map {
                    downloadAll(it)
                }.all { it }
            }
            // For HLS this stores a count of finished segments, not a byte count.
            taskInfo.progress = getDownloadedSize()
            if (allSuccess) {
                updateProgress(downloadInfo, true)
                checkNotNull(CacheManager.config) { "Please config CacheManager first!!!" }
                // Blocks until the cache manager reports ready, then hands over the finished task
                // before the file is resolved.
                CacheManager.readyCondition.block()
                CacheManager.onTaskFinished(downloadInfo.taskKey)
                // processDownloadFile returns null only when resolving throws
                // DownloadFileException, which yields ERROR. A resolved file that does not exist
                // still gives SUCCESS.
                setStatus(
                    if (processDownloadFile(this@HttpDownloadTaskImpl) != null) {
                        "SUCCESS"
                    } else {
                        "ERROR"
                    }, null
                )
                with(downloadInfo) {
                    // The total time is measured from the record's creation time and is reported
                    // separately from the accumulated downloadDuration.
                    DownloadReporter.reportTaskFinished(
                        taskKey,
                        downloadUrl.url,
                        contentLength,
                        System.currentTimeMillis() - createTime,
                        downloadDuration,
                        retryCount,
                        source.orEmpty(),
                        referrer.orEmpty(),
                        getProtocolType(),
                        contentType,
                        isThrottled()
                    )
                }
            }
            // Reached on both outcomes to flush progress, stop the notifier and release the mutex.
            // startJob is not cancelled here because this code is its own body.
            cancelDownloadJob(true)
        }
    }

    /**
     * Starts every part's download in parallel inside a child scope. The result is true only if
     * every part returns true. An exception from one part cancels its siblings and propagates to
     * the handler.
     */
    private suspend fun downloadAll(list: List<DownloadThread>): Boolean = coroutineScope {
        list.map { thread ->
            async { thread.download() }
        }.awaitAll().all { it }
    }

    private fun initDownloadInfo() {
        val downloadInfo = downloadInfo
        // -1 means not probed yet. After probing, an unknown length is stored as -2, so later runs
        // skip this block.
        if (downloadInfo.contentLength == -1L) {
            // 下载info初始化
            val httpDataSource =
                HttpDataSource(
                    downloadInfo.taskKey,
                    downloadInfo.downloadUrl.url,
                    0,
                    -1,
                    downloadInfo.downloadUrl.header
                )
            // Opens a request from offset 0 with end -1 only to read the response metadata, then
            // closes it at once. The open result is then kept in DownloadCache under this URL.
            val openResult = httpDataSource.open()
            httpDataSource.close()
            val taskInfo = taskInfo
            taskInfo.downloadUrl.attachmentUrls = downloadInfo.downloadUrl.attachmentUrls
            // Only the first task info provider is called. It fills taskInfo from the open result,
            // which the lines below copy back into the record.
            DownloadConfig.taskInfoProviders[0].buildTaskInfo(TaskChain(1, openResult, taskInfo))
            // For example, a length of 5000 from the provider is stored as 5000, while -1 is
            // stored as -2.
            taskInfo.contentLength.takeIf {
                it != -1L
            }?.let {
                downloadInfo.contentLength = it
            } ?: let {
                downloadInfo.contentLength = -2
            }
            downloadInfo.contentType = taskInfo.mimeType
            downloadInfo.partSupport = taskInfo.resumable
            downloadInfo.fileName = taskInfo.fileName
            downloadInfo.extInfoData = taskInfo.extInfoJson
            // The record is saved and the listener is notified before any parts are created.
            saveInfo(downloadInfo)
            DownloadCache.saveOpenResult(downloadInfo.downloadUrl, openResult)
            taskInfoChangeListener.onTaskInfoChanged(this.taskInfo)
            Log.i("xdownload", "downloadInfoInit: $downloadInfo")
        }
    }

    private fun initDownloadTasks() {
        if (tasks.isEmpty()) {
            val downloadInfo = downloadInfo
            // A failed check throws IllegalStateException, which the handler turns into ERROR.
            check(downloadInfo.fileName.isNotEmpty() && downloadInfo.fileDir.isNotEmpty()) {
                "filename can't be empty!"
            }
            val taskKey = downloadInfo.taskKey
            val taskCache = CacheManager.getTaskCache(taskKey)
            val resolveDownloadFile = resolveDownloadFile(downloadInfo.filePath, downloadInfo.fileName)
            val btResumeDao = downloadDatabase.btResumeDao()
            // Stored resume records mean an earlier run already split the task. Parts are rebuilt
            // from them, and no new split is made.
            val dbResumeList = btResumeDao.findRecordsByKey(taskKey)
            val mainDisplayUrl = downloadInfo.downloadUrl
            val ref = downloadInfo.referrer
            val from = downloadInfo.source.orEmpty()
            if (dbResumeList != null) {
                (0 until dbResumeList.size).forEach { index ->
                    val btResumeInfo = dbResumeList[index]
                    val downloadUrl: DownloadUrl
                    val useMainCache: Boolean

                    // A record with its own URL is an attachment. It downloads from that URL
                    // without the main task cache.
                    if (btResumeInfo.extUrl.isNotEmpty()) {
                        downloadUrl = DownloadUrl(btResumeInfo.extUrl)
                        useMainCache = false
                    } else {
                        downloadUrl = mainDisplayUrl
                        useMainCache = true
                    }

                    // 普通的任务
                    val ext = btResumeInfo.extFilename ?: ""
                    // Attachment records carry their own file name in the same directory;
                    // main-resource parts all write to the one resolved file.
                    val curFile = if (ext.isNotEmpty()) {
                        resolveDownloadFile(downloadInfo.filePath, ext)
                    } else {
                        resolveDownloadFile
                    }
                    tasks.add(
                        DownloadThread(
                            downloadUrl,
                            curFile,
                            btResumeInfo,
                            if (useMainCache) taskCache else null,
                            speedLimiter,
                            downloadInfo.requestRangeAlign,
                            downloadInfo.requestRangeLength,
                            from,
                            ref.orEmpty(),
                            downloadDatabase,
                            downloadInfo.partSupport
                        )
                    )
                }
            }
            // No records were stored, so the main resource is split and the attachments are added,
            // saving a resume record for each part.
            if (tasks.isEmpty()) {
                // 初始化普通任务
                val size = DownloadCache.getFileSize(mainDisplayUrl)
                if (downloadInfo.partSupport && size != -1L) {
                    // -1 marks the threshold as not loaded. It is read once from remote config and
                    // then kept in the shared DownloadConfig.
                    if (DownloadConfig.multiThreadMinLength == -1L) {
                        DownloadConfig.multiThreadMinLength = RemoteConfig.getSectionConfig("base", "download_sdk").values.getLong(
                            "multi_thread_min_length",
                            2097152L
                        )
                        Log.d("xdownload", "config get multi_thread_min_length = ${DownloadConfig.multiThreadMinLength}")
                    }

                    // Resources at or below the threshold always use one part, whatever
                    // threadCount is configured.
                    val threadCount = if (size > DownloadConfig.multiThreadMinLength) {
                        downloadInfo.threadCount
                    } else {
                        1
                    }

                    // With alignment, each fragment is rounded up to whole range lengths. For
                    // example, 10,000,000 bytes with 3 threads and a 1,048,576 range gives
                    // ceil(3.18) = 4 ranges, or 4,194,304 bytes per fragment. Without alignment
                    // the fragment is size / threads + 1.
                    val fragmentLength = when {
                        threadCount == 1 -> size
                        threadCount > 1 && downloadInfo.requestRangeAlign -> {
                            if (downloadInfo.requestRangeLength != -1L) {
                                ceil(size.toDouble() / downloadInfo.threadCount / downloadInfo.requestRangeLength).toLong() * downloadInfo.requestRangeLength
                            } else {
                                (size / threadCount) + 1
                            }
                        }

                        else -> (size / threadCount) + 1
                    }

                    var index = 0
                    var position = 0L
                    // Stops at threadCount parts or once the file is covered, and the last part
                    // takes the remainder. Size 10 with 3 threads gives fragment 4 and parts of 4,
                    // 4 and 2. Alignment can leave fewer parts than threads: above, the parts are
                    // 4,194,304, 4,194,304 and 1,611,392.
                    while (index < threadCount && position < size) {
                        val length = if (position + fragmentLength > size) {
                            size - position
                        } else {
                            fragmentLength
                        }
                        val btResumeInfo = DbTaskThread(
                            taskKey,
                            position,
                            length
                        )
                        Log.i("xdownload", "initDownloadThread taskKey=$taskKey,$btResumeInfo")
                        // Saved before the thread is created, so a later run finds this split
                        // among the stored records.
                        btResumeDao.saveRecords(btResumeInfo)
                        tasks.add(
                            DownloadThread(
                                downloadInfo.downloadUrl,
                                resolveDownloadFile,
                                btResumeInfo,
                                taskCache,
                                speedLimiter,
                                downloadInfo.requestRangeAlign,
                                downloadInfo.requestRangeLength,
                                from,
                                ref.orEmpty(),
                                downloadDatabase,
                                downloadInfo.partSupport
                            )
                        )
                        position += length
                        index++
                    }
                } else {
                    // Without range support or a known size, the whole resource is one part
                    // starting at 0 with length equal to size, which may be -1.
                    val btResumeInfo = DbTaskThread(
                        taskKey,
                        0L,
                        size
                    )
                    btResumeDao.saveRecords(btResumeInfo)
                    tasks.add(
                        DownloadThread(
                            downloadInfo.downloadUrl,
                            resolveDownloadFile,
                            btResumeInfo,
                            taskCache,
                            speedLimiter,
                            downloadInfo.requestRangeAlign,
                            downloadInfo.requestRangeLength,
                            from,
                            ref.orEmpty(),
                            downloadDatabase,
                            downloadInfo.partSupport
                        )
                    )
                    Log.i("xdownload", "initDownloadThread taskKey=$taskKey,$btResumeInfo")
                }
                // 附加文件下载
                mainDisplayUrl.attachmentUrls?.forEachIndexed { _, extendUrl ->
                    val realUrlKey = extendUrl.filename ?: return@forEachIndexed
                    // 普通下载
                    val threadDownloadInfo = DownloadCache.getFileSize(DownloadUrl(extendUrl.url))
                    // Attachments without a file name are skipped. Each other attachment is one
                    // part from 0, with its length taken from DownloadCache for its URL. Its URL
                    // and name are stored, so a later run rebuilds it from the record.
                    val btDbTaskInfo = DbTaskThread(
                        taskKey = taskKey,
                        position = 0L,
                        length = threadDownloadInfo,
                        extUrl = extendUrl.url,
                        extFilename = realUrlKey
                    )
                    Log.i("xdownload", "initDownloadThread taskKey=$taskKey,$btDbTaskInfo")
                    btResumeDao.saveRecords(btDbTaskInfo)
                    val resolveDownloadFile = resolveDownloadFile(downloadInfo.filePath, realUrlKey)
                    val downloadThread = DownloadThread(
                        DownloadUrl(extendUrl.url),
                        resolveDownloadFile,
                        btDbTaskInfo,
                        null,
                        speedLimiter,
                        downloadInfo.requestRangeAlign,
                        downloadInfo.requestRangeLength,
                        from,
                        ref.orEmpty(),
                        downloadDatabase,
                        downloadInfo.partSupport
                    )
                    tasks.add(downloadThread)
                }
            }
        }
    }

    /**
     * For non-HLS tasks, sizes of -1 count as zero; parts at 100, -1 and 50 give 150.
     */
    fun getDownloadedSize(): Long {
        return if (isHls) {
            // for HLS the progress is the number of completed segments
            tasks.count {
                // A segment counts only when fully downloaded, so 3 of 5 finished segments give 3.
                it.downloadedSize == it.btResumeInfo.length
            }.toLong()
        } else {
            tasks.sumOf { it.downloadedSize.takeIf { it != -1L } ?: 0L }
        }
    }

    private fun checkFileExists() {
        // Only checked once something has been downloaded. The file may be at the resolved path or
        // at the raw path. Missing both throws DownloadFileException, which the handler turns into
        // ERROR because it is not an HTTP error.
        if (getDownloadedSize() > 0) {
            val downloadedFile = resolveDownloadFile(downloadInfo.filePath, downloadInfo.fileName)
            if (!downloadedFile.exists()) {
                val origFile = File(downloadInfo.filePath, downloadInfo.fileName)
                if (!origFile.exists()) {
                    // 下载文件丢失
                    val fileNotExistException = DownloadFileException(origFile)
                    throw fileNotExistException
                }
            }
        }
    }

    internal fun getProtocolType(): String {
        return if (isHls) {
            "hls"
        } else {
            "http"
        }
    }

    internal fun isThrottled(): Boolean {
        return downloadInfo.limitBytesPerSec?.takeIf { it > 0L }?.let {
            val gap = (0 - SystemClock.elapsedRealtime()).coerceAtLeast(0)
            gap <= 0
        } ?: false
    }

    /**
     * Every call saves the record and notifies the listener, so it runs several times per run:
     * START, then the final state, plus RETRY or a waiting state.
     */
    private fun setStatus(state: String, exception: Throwable?) {
        val isStart = state == "START"
        val taskInfo = taskInfo
        // updateTime is refreshed only on START and SUCCESS.
        if (isStart || state == "SUCCESS") {
            downloadInfo.updateTime = System.currentTimeMillis()
        }
        downloadInfo.state = state
        taskInfo.state = state
        // The result code comes from the exception passed in; the normal-flow ERROR after a failed
        // file resolution passes null here.
        if (state == "ERROR") {
            val resultCode = ErrorReporter.toResultCode(exception)
            downloadInfo.errorCode = resultCode.code
            downloadInfo.errorReason = resultCode.message
            taskInfo.errorInfo = resultCode

            val event = createAction("download_data")
            event.put("action_type", "error")
            event.put("item_id", downloadInfo.taskKey)
            event.put("item_src", downloadInfo.downloadUrl.url)
            event.put("referer", downloadInfo.referrer.orEmpty())
            event.put("item_type", getProtocolType())
            event.put("item_fmt", isThrottled().toString())
            event.put("from", downloadInfo.source.orEmpty())
            event.put("item_status", resultCode.code.toString())
            event.put("item_name", resultCode.message)
            event.put("mime_type", downloadInfo.contentType)
            event.send()
        } else {
            // A SUCCESS with a recorded file exception keeps that error code. Every other
            // non-error state clears the error fields.
            if (state == "SUCCESS" && fileException != null) {
                val resultCode = ErrorReporter.toResultCode(fileException!!)
                downloadInfo.errorCode = resultCode.code
                downloadInfo.errorReason = resultCode.message
                taskInfo.errorInfo = resultCode
            } else {
                downloadInfo.errorCode = 0
                downloadInfo.errorReason = null
                taskInfo.errorInfo = null
            }
        }
        saveInfo(downloadInfo)
        Log.i("xdownload", "HttpDownloadTaskImpl setStatus = $state, taskKey = ${downloadInfo.taskKey}")
        taskInfoChangeListener.onTaskInfoChanged(taskInfo)
    }

    /**
     * Asks the first file resolver for the final file, and copies its directory and name into both
     * records only if it exists. file is assigned only when resolveFile returns, so a
     * DownloadFileException leaves the result null. Only mode 1 is kept in fileException. Other
     * exceptions propagate to the run and its handler.
     */
    private fun processDownloadFile(task: HttpDownloadTaskImpl): File? {
        var file: File? = null
        val taskInfo = task.taskInfo
        val downloadInfo = task.downloadInfo
        try {
            // Cleared first so an exception from an earlier resolution is not applied to this
            // result.
            task.fileException = null
            file = DownloadConfig.fileResolvers[0].resolveFile(ProcessChain(1, taskInfo))
            if (!file.exists()) return file
            // A file with no parent is stored with an empty directory.
            downloadInfo.fileDir = file.parentFile?.absolutePath ?: ""
            downloadInfo.fileName = file.name

            taskInfo.fileDir = downloadInfo.fileDir
            taskInfo.fileName = downloadInfo.fileName
            return file
        } catch (exception: DownloadFileException) {
            if (exception.mode == 1) {
                task.fileException = exception
            }
            Log.i("xdownload", "processDownloadFile exception = $exception")
            return file
        }
    }


    /**
     * Flushes progress, stops speed reporting and flags every part as cancelled. With
     * isDownloadError true it is called from inside the run or its handler, so startJob is only
     * forgotten, not cancelled.
     */
    private fun cancelDownloadJob(isDownloadError: Boolean = false) {
        updateProgress(downloadInfo, true)
        speedLimiter.reportEnabled = false
        tasks.forEach { it.cancelled = true }
        if (!isDownloadError) startJob?.cancel()
        startJob = null
        downloadJob?.cancel()
        downloadJob = null
        // isLocked and unlock are not atomic, and unlock throws if another call has already
        // released the mutex, so that exception is caught and only logged.
        if (downloadMutex.isLocked) {
            try {
                downloadMutex.unlock()
                Log.i("xdownload", "HttpDownloadTaskImpl cancelDownloadJob, unlock")
            } catch (e: Exception) {
                Log.i("xdownload", "HttpDownloadTaskImpl cancelDownloadJob, unlock exception")
            }
        }
    }

}
