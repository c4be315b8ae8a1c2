/*
 * Runs video-to-audio conversions one at a time. startConvert appends requests to pendingQueue,
 * inserts a cached AudioFileInfo row with flags 0 for each on the IO dispatcher, then calls
 * drainQueue. drainQueue launches a RepeatConvertJob for the head of the queue only while
 * activeTasks is empty. ConvertCallbackImpl removes the finished id and calls drainQueue again.
 * When both collections are empty, drainQueue resets the scan time, releases FFmpegInvoker and
 * nulls both collections, and the next startConvert creates them again.
 */
package convert

import app.cache.CacheDataSource
import app.database.entity.AudioFileInfo
import datamanager.AudioDataManager
import app.ui.mine.VideoConvertData
import app.util.AppScopes
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import videocut.FFmpegInvoker

/**
 *
 * 视频转 Mp3 格式的管理器
 */
object Mp3ConvertManager {
    private val scope by lazy { AppScopes.scope }
    // 待处理队列
    var pendingQueue: CopyOnWriteArrayList<VideoConvertData>? = null

    var activeTasks: ConcurrentHashMap<String, ShareItem>? = null


    /**
     * Held weakly, so once the callback is collected every forward through `?.get()?` is skipped.
     */
    var listener: WeakReference<ConvertCallback>? = null


    fun setConvertListener(callback: ConvertCallback) {
        listener = WeakReference(callback)
    }

    /** Drops a pending or running conversion and its cached row. */
    fun removeConvert(taskId: String) {
        scope.launch { RemoveConvertAction(taskId, null).invokeSuspend(Unit) }
    }

    fun startConvert(f: List<VideoConvertData>) {
        if (f.isEmpty()) return
        // drainQueue中会处理：并发控制，队列清空后的资源回收
        if (pendingQueue == null) {
            pendingQueue = CopyOnWriteArrayList<VideoConvertData>()
            activeTasks = ConcurrentHashMap<String, ShareItem>()
        }
        pendingQueue?.addAll(f)

        scope.launch {

            withContext(Dispatchers.IO) {
                val convertItems = f.map {
                    AudioFileInfo(id = it.id, path = it.path, flags = 0, addTime = System.currentTimeMillis(), title = it.title)
                }.toTypedArray()
                CacheDataSource.insert(*convertItems)
            }
            drainQueue()
        }
    }

    fun drainQueue() {
        if (pendingQueue.isNullOrEmpty() && activeTasks.isNullOrEmpty()) {
            AudioDataManager.resetLastScanTime()
            FFmpegInvoker.release()
            pendingQueue = null
            activeTasks = null
            return
        }
        while (true) {
            // There is a single slot: any active task ends the loop, so each call starts at most
            // one job.
            if (activeTasks!!.size >= 1) return
            if (pendingQueue.isNullOrEmpty()) return
            // Items are taken in FIFO order from the front of the queue.
            val data = pendingQueue!!.removeAt(0)
            val id = data.id
            val convertTask =
                ShareItem(
                    path = data.path,
                    id = id,
                    title = data.title
                )
            activeTasks?.put(id, convertTask)
            scope.launch {
                RepeatConvertJob(data, convertTask).run()
            }
        }
    }

}
