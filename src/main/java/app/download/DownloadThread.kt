/*
 * DownloadThread tracks one byte range of a download: its stored DbTaskThread row, the local file,
 * and a running count of bytes on disk. start() runs runDownloadThread inside a coroutineScope,
 * and after each pass where needRetry stays true it waits with exponential backoff and tries again
 * until cancelled. saveProgress copies readyDownloadSize into the row and writes it at most every
 * five seconds unless forced. saveRecord registers the written part of the file as a span in the
 * task's span cache, merging it with touching spans of the same file and keeping the span table in
 * step.
 */
package app.download

import app.cache2.CacheSpan
import app.cache2.TaskSpanCache
import kotlinx.coroutines.delay
import app.download.db.DbTaskThread
import app.download.db.DownloadSpan
import app.download.manager.DownloadConfig
import app.download.manager.NetworkState
import app.download.manager.SpeedMeter
import app.download.source.DownloadUrl
import android.util.Log
import com.raldanor.dd.db.DownloadDatabase
import com.raldanor.dd.exception.DownloadWifiOnlyException
import kotlinx.coroutines.coroutineScope
import java.io.File
import kotlin.math.min
import kotlin.math.pow

class DownloadThread(
    val downloadUrl: DownloadUrl, val file: File, val dbTaskThread: DbTaskThread,
    val taskKey: TaskSpanCache?, @JvmField val networkInfo: SpeedMeter, val resumable: Boolean,
    val totalSize: Long, val downloadFrom: String?, val referrer: String?,
    val taskSpanManager: DownloadDatabase?, val enabled: Boolean
) {

    /**
     * Referencing DownloadConfig loads and initializes it when the thread is built, before any of
     * its settings are read.
     */
    init {
        DownloadConfig
    }

    val wifiCheck = true

    // 取消的线程不会被更新
    var cancelled = false

    /**
     * Zero means the first saveProgress call always passes the five-second check and writes.
     */
    private var lastSaveTime = 0L

    var needRetry = true

    /**
     * Reset by start and read as the exponent of the retry backoff.
     */
    internal var retryCount = 0

    val progressWatcher = SpeedLimiter(this)

    val scope = kotlinx.coroutines.sync.Mutex()

    /**
     * Seeded from the stored row so a resumed range continues from the bytes already on disk.
     */
    var readyDownloadSize = dbTaskThread.readyLength

    internal fun saveRecord() {
        val cache = taskKey ?: return
        // Skipped when length is -1; otherwise more ready bytes than the range holds makes error()
        // throw IllegalStateException.
        if (dbTaskThread.length != -1L && dbTaskThread.readyLength > dbTaskThread.length) {
            error("dbTaskThread readyLength error")
        }
        val readyLength = dbTaskThread.readyLength
        if (readyLength > 0) {
            val file = file
            val position = dbTaskThread.position
            // Locking the cache keeps the floor and ceiling lookups and the remove and add steps
            // from interleaving with another thread of the same task.
            synchronized(cache) {
                if (file.exists() && file.length() > 0) {
                    var span = CacheSpan(
                        cache.taskKey, 2, file, position, position, readyLength,
                        System.currentTimeMillis(), true
                    )
                    // Merge with neighbouring spans of the same file
                    val floorSpan = cache.spans.floor(span)
                    if (floorSpan != null && floorSpan.type == 2 && floorSpan.intersects(span) && floorSpan.file == span.file) {
                        span = CacheSpan.CacheSpanUtils.mergeSpans(span, floorSpan)
                        cache.removeSpan(floorSpan)
                        floorSpan.databaseSpan?.let { cache.database.spanDao().delete(it) }
                    }
                    // Looked up after the floor merge, so it is compared against the already grown
                    // span.
                    val ceilingSpan = cache.spans.ceiling(span)
                    if (ceilingSpan != null && ceilingSpan.type == 2 && ceilingSpan.intersects(span) && ceilingSpan.file == span.file) {
                        span = CacheSpan.CacheSpanUtils.mergeSpans(span, ceilingSpan)
                        cache.removeSpan(ceilingSpan)
                        ceilingSpan.databaseSpan?.let { cache.database.spanDao().delete(it) }
                    }
                    // The merged span replaces its neighbours in memory, and their rows were
                    // deleted above before the new row is inserted.
                    cache.addSpan(span)
                    val record = DownloadSpan(
                        span.taskKey, span.file?.absolutePath ?: "",
                        span.fileOffset, span.position, span.length, span.lastModified
                    )
                    cache.database.spanDao().insert(record)
                    span.databaseSpan = record
                }
            }
        }
    }

    fun saveProgress(forceSave: Boolean) {
        if (cancelled) return
        val now = System.currentTimeMillis()
        dbTaskThread.readyLength = readyDownloadSize
        dbTaskThread.time = now
        // Calls within 5000 ms of the last write only update the in-memory row.
        if (forceSave || now - lastSaveTime > 5000L) {
            lastSaveTime = now
            taskSpanManager?.btResumeDao()?.saveRecords(dbTaskThread)
        }
    }

    internal fun checkWifi() {
        if (!wifiCheck) return
        if (!DownloadConfig.isWifiCheckEnabled) return
        // Throws only when connected on a non-wifi network; with no connection at all the check
        // passes.
        if (!NetworkState.checkWifi() && NetworkState.isConnected) {
            throw DownloadWifiOnlyException()
        }
    }

    suspend fun start(): Boolean {
        // A range already complete returns true without starting the loop.
        if (readyDownloadSize == dbTaskThread.length) return true
        cancelled = false
        retryCount = 0
        if (cancelled) return readyDownloadSize == dbTaskThread.length
        do {
            // coroutineScope returns only after every child launched on it has finished, so
            // needRetry is read after the whole pass.
            coroutineScope { runDownloadThread(this) }
            if (!needRetry) {
                break
            }
            // For example, retryCount 3 gives 2^3 × 1000 = 8000 ms, then capped by maxRetryDelay.
            val time = 2.0.pow(retryCount).toLong() * 1000
            delay(min(time, DownloadConfig.maxRetryDelay()))
            Log.d("xdownload", "retry count = ${retryCount}")
            // Each retry is written to the row at once, bypassing the five-second throttle.
            dbTaskThread.retryCount += 1
            taskSpanManager?.btResumeDao()?.saveRecords(dbTaskThread)
        } while (!cancelled)
        // True only when the ready bytes equal the range length.
        return readyDownloadSize == dbTaskThread.length
    }

    /** The thread's stored range (its DbTaskThread row) under the names the task and the run use. */
    val btResumeInfo: DbTaskThread get() = dbTaskThread
    val downloadRecord: DbTaskThread get() = dbTaskThread

    /** Bytes of the range on disk; -1 once a stream of unknown length has ended. */
    val downloadedSize: Long get() = readyDownloadSize

    suspend fun download(): Boolean = start()

    override fun toString(): String {
        return "DownloadThread(downloadUrl=$downloadUrl, file=$file, dbTaskThread=$dbTaskThread, downloadFrom='$downloadFrom', referrer='$referrer', wifiCheck=$wifiCheck, readyDownloadSize=$readyDownloadSize, needRetry=$needRetry, retryCount=$retryCount, lastSaveTime=$lastSaveTime)"
    }

}
