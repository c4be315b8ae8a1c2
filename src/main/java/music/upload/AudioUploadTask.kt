package music.upload

import app.compose.logInfoIfEnabled
import app.config.DalleZoConfig
import app.config5.AppInfo
import app.util.AppScopes
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Drives the chunked upload of one song: each pass of performUploadAudio splits the file if
 * needed, picks one chunk index and hands it to uploadManager, or reports the song as finished or
 * failed when no chunk is picked. The fields below keep their values from one pass to the next.
 */
class AudioUploadTask(
    val audioInfo: MusicPlayInfo,
    internal val uploadApi: UploadApi,
    callback: UploadListener,
) {

    companion object {
        /**
         * Each value is read once from a fresh config instance when the companion loads. It caps
         * how far a pass may run past startIndex, measured as currentIndex - startIndex.
         */
        val MAX_INDEX = DalleZoConfig().preCacheSegCount
        val PRE_MAX_INDEX = DalleZoConfig().preCacheSegCountNext
    }

    val callback: UploadListener = callback

    /** Set once the upload manager has checked this task's song and reset its progress. */
    var isInitialized = false

    /**
     * The lambda reads logTag each time it is called, so the splitter logs under whatever tag
     * start last set.
     */
    val splitter by lazy { AudioFileSplitter(audioInfo) { logTag } }

    val uploadManager by lazy { LTChunkUploader(uploadApi, TagSupplier(this)) }

    /**
     * The chunk index that uploading resumes from; a pending seek moves it.
     */
    var startIndex = 1

    /**
     * currentIndex stays -1 until a pass picks an index. lastIndex and failCount let a pass detect
     * that it picked the same index as the pass before.
     */
    var currentIndex = -1
    var lastIndex = -1
    var failCount = 0

    /**
     * Names of chunks that must be sent with the retry flag; a seek that arrives with errorCount >
     * 0 adds a name here.
     */
    val failedFiles = mutableSetOf<String>()

    var logTag = "LT_upload"

    var isPaused = false
    var isCancelled = false

    var isUploading = false

    var isPreUpload = false

    var errorCount = 0

    /**
     * -1 means no seek is pending; the next pass consumes the value once and resets it.
     */
    var pendingSeekTime = -1L

    /**
     * Only clears isUploading, so a pass that was already launched still runs to its end.
     */
    fun pause() {
        logInfoIfEnabled("pauseTask: md5:${audioInfo.md5}", logTag)
        isUploading = false
    }

    internal fun performUploadAudio(checkDone: Boolean) {
        val currMd5 = audioInfo.md5
        // State 1 is logged as splitting; the method returns without changing isUploading.
        if (splitter.splitState == 1) {
            logInfoIfEnabled("md5:$currMd5  splitter isSpliting.", logTag)
            return
        }
        AppScopes.scope.launch(Dispatchers.IO) {
            if (checkDone) {
                //文件全部上传完毕检查
                val isFileUploaded = uploadManager.isFileDone(currMd5)
                logInfoIfEnabled("md5:$currMd5  isFileDone: $isFileUploaded", logTag)
                if (isFileUploaded) {
                    callback.onUploadFinished(currMd5, true, isPreUpload)
                    return@launch
                }
            }
            splitter.split()
            // State 4 counts as a failed split, which ends this upload.
            if (splitter.splitState == 4) {
                logInfoIfEnabled("md5:$currMd5  split failed.", logTag)
                callback.onUploadFailed(currMd5)
                isUploading = false
                return@launch
            }

            if (pendingSeekTime >= 0) {
                // Takes the first chunk whose endPosition is after the seek time. For example,
                // with chunks ending at 10000 and 20000 and a seek to 15000, startIndex becomes 1.
                // If no chunk ends after the seek, startIndex keeps its value.
                for (index in splitter.chunks.indices) {
                    val chunkBean = splitter.chunks[index]
                    if (chunkBean.endPosition > pendingSeekTime) {
                        // Resetting to -1 makes the max comparison below pick startIndex.
                        currentIndex = -1
                        startIndex = index
                        val name = chunkBean.name
                        if (errorCount > 0) {
                            failedFiles.add(name)
                            logInfoIfEnabled("$currMd5 $name err: $errorCount", logTag)
                            errorCount = 0
                        }
                        callback.onUploadStarted(audioInfo.md5, name)
                        break
                    }
                }
                pendingSeekTime = -1L
            }

            if (isUploading) {
                AppScopes.scope.launch(Dispatchers.IO) {
                    //查询index文件是否存在
                    currentIndex = if (!uploadManager.isChunkUploaded(currMd5, "index")) {
                        //index文件不存在
                        0
                    } else if (splitter.coverPath.isNotEmpty() && !uploadManager.isChunkUploaded(currMd5, "cover.png")) {
                        //是否存在封面切片
                        splitter.hasCoverChunk
                    } else {
                        if (startIndex > currentIndex) {
                            startIndex
                        } else {
                            currentIndex
                        }
                    }

                    // Traced from lastIndex -1, a fourth pass in a row that picks the same index
                    // brings failCount to 3 and fails the song.
                    if (lastIndex == currentIndex) {
                        failCount ++
                    } else {
                        failCount = 0
                    }
                    if (failCount >= 3) {
                        logInfoIfEnabled("uploadFile fail count: $failCount", logTag)
                        callback.onUploadFailed(currMd5)
                        isUploading = false
                    } else {
                        lastIndex = currentIndex
                        val chunkBean = if (isPreUpload) {
                            // For example, with PRE_MAX_INDEX 2 and startIndex 3, indexes 3 to 5
                            // pass, while 6 gives 3 > 2 and returns null. A null chunk makes
                            // startUpload run the completion check.
                            if (PRE_MAX_INDEX < currentIndex - startIndex) {
                                logInfoIfEnabled("Pre Reach max index.", logTag)
                                null
                            } else if (currentIndex < splitter.chunks.size) {
                                splitter.chunks[currentIndex]
                            } else {
                                logInfoIfEnabled("Pre Reach last index.", logTag)
                                null
                            }
                        } else {
                            if (MAX_INDEX < currentIndex - startIndex) {
                                logInfoIfEnabled("Reach max index.", logTag)
                                null
                            } else if (currentIndex < splitter.chunks.size) {
                                splitter.chunks[currentIndex]
                            } else {
                                logInfoIfEnabled("Reach last index.", logTag)
                                null
                            }
                        }
                        startUpload(currMd5, chunkBean, false)
                    }
                }
            }
        }
    }

    /**
     * The seek, error count and mode are stored even while a pass is already running, so a later
     * pass still uses the new seek. The done check runs only when there are no errors, no failed
     * files and the seek time is at most 0.
     */
    fun start(seekTime: Long, errorCount: Int, isPreUpload : Boolean) {
        pendingSeekTime = seekTime
        this@AudioUploadTask.isPreUpload = isPreUpload
        this@AudioUploadTask.errorCount = errorCount
        logTag = if (isPreUpload) "LT_pre_upload" else "LT_upload"
        if (isUploading) {
            return
        }
        isUploading = true
        performUploadAudio(checkDone = errorCount == 0 && failedFiles.isEmpty() && pendingSeekTime <= 0)
    }

    private val uploadCallbackAdapter = Md5Callback(this)

    private val uploadFinishCallback = UploadResultCallback(this)

    private suspend fun startUpload(
        currMd5: String,
        audioChunk: AudioChunkBean?,
        isRetry: Boolean
    ) {
        if (audioChunk != null) {
            val uploadFileName = audioChunk.name
            logInfoIfEnabled("-- Start uploadFileName: $uploadFileName", logTag)
            // Sends as a retry when the caller asks for one or when the chunk is listed in
            // failedFiles.
            uploadManager.uploadFile(
                audioInfo.md5,
                isRetry || failedFiles.contains(uploadFileName),
                audioChunk,
                uploadCallbackAdapter,
                uploadFinishCallback
            )
        } else {
            // A song counts as finished only when the number of local chunk names equals the
            // number of names recorded as uploaded for this md5.
            val localIndexStrs = splitter.chunkNames
            val cloudIndexStrs = uploadManager.uploadedChunks[currMd5].orEmpty()
            val isFinish = localIndexStrs.size == cloudIndexStrs.size
            if (isPreUpload && !isFinish) {
                // When a pre-upload has not finished, the third argument reports whether the
                // uploaded count has reached PRE_MAX_INDEX.
                val preMax = PRE_MAX_INDEX <= cloudIndexStrs.size
                callback.onUploadFinished(currMd5, isFinish, preMax)
                if (preMax) {
                    logInfoIfEnabled("donePreUpload: currMd5: $currMd5", logTag)
                }
            } else {
                callback.onUploadFinished(currMd5, isFinish, false)
                if (isFinish) {
                    // Any exception from markFileDone is caught here, and the response is only
                    // logged.
                    runCatching {
                        val doneResponse = uploadApi.markFileDone(
                            AppInfo.deviceId,
                            currMd5,
                            splitter.version.toString()
                        )
                        logInfoIfEnabled("markFileDone: currMd5: $currMd5 isSuccess: ${doneResponse.isSuccess()}", logTag)
                        logInfoIfEnabled("------------------------", logTag)
                    }
                }
            }
        }
    }
}
