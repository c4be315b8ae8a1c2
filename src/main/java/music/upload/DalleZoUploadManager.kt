/*
 * Uploads local songs, each identified by md5: a request for one song uploads it and queues the
 * next preloadCount songs of the list, wrapping round to the start, for pre-upload. Pre-uploads
 * then run one at a time, because each finish reported through DefaultUploadCallback calls
 * startNextPreload again. That callback reads and writes the mutable fields of this object
 * directly: taskMap keeps one AudioUploadTask per md5, uploadedMd5s and preUploadedMd5s record
 * finished work, and currentMd5 names the song whose finish advances the queue. A network
 * listener, started on the first request, pauses currentTask when the connection drops and
 * restarts it when the connection returns.
 */
package music.upload

import notification.isOnlineMusic
import app.compose.logInfoIfEnabled
import app.compose.logWarning
import app.config.DalleZoConfig
import app.util.AppScopes
import app.util.NetworkMonitor
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.File

internal const val LOG_TAG_MANAGER = "LT_manager"

object DalleZoUploadManager {
    /**
     * Job collecting network state; it is replaced only on the first request, since
     * networkListenerStarted is never reset.
     */
    var uploadJob: Job? = null

    var uploading = false

    /**
     * Number of songs after the requested one that are queued for pre-upload; read from a new
     * DalleZoConfig once, when the object initializes.
     */
    val preloadCount = DalleZoConfig().preCacheSongs
    val preloadQueue = mutableListOf<MusicPlayInfo>()
    /**
     * md5s whose pre-upload finished; an md5 moves from here to uploadedMd5s once a full upload of
     * it finishes.
     */
    val preUploadedMd5s = mutableSetOf<String>()
    val uploadedMd5s = mutableSetOf<String>()
    /**
     * Task that the network listener pauses and resumes; it is assigned in
     * DefaultUploadCallback.onUploadCancelled, not in startUploadTask.
     */
    var currentTask: AudioUploadTask? = null
    /**
     * md5 of the last task started; only a finish for this md5 advances the preload queue.
     */
    var currentMd5 = ""
    var networkListenerStarted = false

    /**
     * Both are created lazily by factory objects, so every task shares one service and one
     * listener.
     */
    val taskService: UploadApi by lazy(UploadServiceFactory)
    val callback: UploadListener by lazy(UploadCallbackFactory)
    /**
     * Tasks are reused across requests, so per-task state such as isInitialized persists until a
     * full upload removes the entry.
     */
    val taskMap = mutableMapOf<String, AudioUploadTask>()
    val pendingTasks = mutableMapOf<String, AudioUploadTask>()
    /**
     * md5 to chunk name recorded when an upload starts; the entry is removed once the finish
     * message for it is sent.
     */
    val chunkNames = mutableMapOf<String, String>()

    fun onReceivedReqUpload(songsList: List<MusicPlayInfo>, md5: String, position: Long, index: Int) {
        val uploadInfo = songsList.find { it.md5 == md5 }
        if (uploadInfo == null) {
            logWarning("onReceivedReqUpload: md5=$md5 not found", LOG_TAG_MANAGER)
            return
        }
        logInfoIfEnabled("onReceivedReqUpload: md5=$md5 position=$position", LOG_TAG_MANAGER)
        // The remaining work runs on the main dispatcher, and runCatching discards any exception
        // thrown inside it.
        AppScopes.scope.launch(Dispatchers.Main) {
            runCatching {
                if (songsList.isNotEmpty()) {
                    if (!networkListenerStarted) {
                        networkListenerStarted = true
                        uploadJob?.cancel()
                        uploadJob = AppScopes.scope.launch(Dispatchers.Main) {
                            // collectLatest cancels the handling of an older network value when a
                            // newer one arrives.
                            NetworkMonitor.scope.collectLatest { hasNetwork ->
                                if (hasNetwork) {
                                    logInfoIfEnabled("++++++++++++++Network change resume upload", LOG_TAG_MANAGER)
                                    currentTask?.let { task ->
                                        logInfoIfEnabled("resumeTask: md5:${task.audioInfo.md5}", task.logTag)
                                        // Resets failCount and restarts the task from its
                                        // pendingSeekTime at index 0, keeping its pre-upload flag.
                                        task.failCount = 0
                                        task.start(task.pendingSeekTime, 0, task.isPreUpload)
                                    }
                                } else {
                                    logInfoIfEnabled("--------------Network change pause upload", LOG_TAG_MANAGER)
                                    currentTask?.pause()
                                }
                            }
                        }
                    }
                    preloadQueue.clear()
                    // Example: with 5 songs, the request at index 3 and preloadCount 3, next
                    // starts at 4 and the queue gets songs 4, 0, 1. If preloadCount reaches the
                    // list size, the requested song itself and repeats can be queued.
                    var next = songsList.indexOf(uploadInfo) + 1
                    val listSize = songsList.size
                    repeat(preloadCount) {
                        if (next >= listSize) next = 0
                        preloadQueue.add(songsList[next])
                        next++
                    }
                    // An already uploaded song is uploaded again only when the request gives a
                    // nonzero index or position; otherwise preloading continues.
                    if (uploadedMd5s.contains(uploadInfo.md5)) {
                        if (index > 0 || position > 0) {
                            startUploadTask(uploadInfo, position, false, index)
                        } else {
                            logInfoIfEnabled("${uploadInfo.md5} is done.", LOG_TAG_MANAGER)
                            startNextPreload()
                        }
                    } else {
                        startUploadTask(uploadInfo, position, false, index)
                    }
                }
            }
        }
    }

    /**
     * Drops queued songs already pre-uploaded or uploaded, starts the first remaining one as a
     * pre-upload and stops, so each call starts at most one task.
     */
    fun startNextPreload() {
        runCatching {
            if (preloadQueue.isNotEmpty()) {
                val iterator = preloadQueue.iterator()
                while (iterator.hasNext()) {
                    val uploadInfo = iterator.next()
                    when {
                        preUploadedMd5s.contains(uploadInfo.md5) -> {
                            iterator.remove()
                        }
                        uploadedMd5s.contains(uploadInfo.md5) -> {
                            iterator.remove()
                        }
                        else -> {
                            startUploadTask(uploadInfo, 0, true, 0)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the song as current, reuses or creates its task, sets it up once, then starts it.
     */
    fun startUploadTask(uploadInfo: MusicPlayInfo, position: Long, isPreUpload: Boolean, index: Int) {
        currentMd5 = uploadInfo.md5
        uploading = true
        val task = taskMap.getOrPut(uploadInfo.md5) {
            AudioUploadTask(uploadInfo, taskService, callback)
        }
        // Set up the task's upload data only once; unusable audio is reported as finished right away
        if (!task.isInitialized) {
            task.isInitialized = true
            task.isPaused = false
            task.logTag = if (task.isPreUpload) "LT_pre_upload" else "LT_upload"
            val audioInfo = task.audioInfo
            val taskCallback = task.callback
            // Songs with an empty path, an empty md5 or online music are reported as uploaded, so
            // the callback records them as done; isPaused stays false and start is skipped.
            if (audioInfo.path.isEmpty()) {
                taskCallback.onUploadFinished(audioInfo.md5, true, isPreUpload)
                logWarning("setUploadData-> path is empty.", task.logTag)
            } else if (audioInfo.md5.isEmpty()) {
                taskCallback.onUploadFinished(audioInfo.md5, true, isPreUpload)
                logWarning("setUploadData-> md5 is empty.", task.logTag)
            } else if (audioInfo.isOnlineMusic) {
                taskCallback.onUploadFinished(audioInfo.md5, true, isPreUpload)
                logWarning("setUploadData-> is online music.", task.logTag)
            } else {
                logInfoIfEnabled("setAudioInfo-> currMd5: ${audioInfo.md5}", task.logTag)
                task.errorCount = 0
                task.currentIndex = -1
                task.lastIndex = -1
                task.failCount = 0
                task.isPaused = true
            }
        }
        // Only a paused task starts; a task that is still running, or was rejected above, only
        // logs.
        if (task.isPaused) {
            task.start(position, index, isPreUpload)
        } else {
            logInfoIfEnabled("startUploadTask: task init failed", LOG_TAG_MANAGER)
        }
    }

    /**
     * Deletes children depth-first before the directory itself; a null listFiles result counts as
     * empty, and only the top-level delete result is returned.
     */
    fun File.deleteRecursively(): Boolean {
        if (isDirectory) {
            for (file in listFiles() ?: emptyArray()) file.deleteRecursively()
        }
        return delete()
    }
}
