/*
 * Serves a byte range of one download by stitching together cached span files and network reads.
 * open() and every later switch go through openNextDataSource, which finds the cache span at the
 * current offset under a lock on the task cache. It then opens either a FileDataSource over the
 * cached file or a network source over the gap up to the next span. read() forwards to the current
 * source and reopens when that source's span is used up. After every 5 MiB of network data it
 * rechecks whether the cache now covers the current offset. Companion fields are shared by every
 * instance.
 */
package app.download.http

import android.os.SystemClock
import android.util.Log
import app.ads.createAction
import app.cache2.CacheManager
import app.cache2.CacheSpan
import app.cache2.TaskSpanCache
import app.download.manager.DownloadCache
import app.download.manager.DownloadConfig
import app.download.source.DownloadUrl
import com.raldanor.dd.exception.DownloadFileException
import com.raldanor.dd.exception.DownloadHttpException
import kotlin.math.min
import remote.config.RemoteConfig

/**
 * position and length give the requested range, with length -1 meaning unknown;
 * DownloadConfig.taskKeyFactory must be set before construction or the !! throws.
 */
class MixCacheDataSource(
    private val downloadUrl: DownloadUrl,
    position: Long,
    length: Long,
    private val sliceEnabled: Boolean,
    private val sliceSize: Long,
    private val allowUnknownLength: Boolean
) : DataSource(DownloadConfig.taskKeyFactory!!.buildKey(downloadUrl), downloadUrl.url, position, length) {
    /**
     * Every span lookup, removal and addition in this class synchronizes on this object.
     */
    private val cache: TaskSpanCache = CacheManager.getTaskCache(taskKey)
    var listener: ReadListener? = null
    private var currentSource: DataSource? = null

    /**
     * True while currentSource reads a cached file; network byte counting and the priority wait
     * apply only when false.
     */
    private var fromCache = false
    /**
     * Bytes returned since open across all sources, so position + bytesRead is the next absolute
     * offset to read.
     */
    private var bytesRead = 0L
    /**
     * Reset to 0 by each openNextDataSource; when it equals spanLength, the current source is
     * exhausted.
     */
    private var bytesReadFromSource = 0L
    /**
     * Bytes the current source may return; -1 leaves reads unclamped by the span.
     */
    private var spanLength = -1L
    private var networkBytesSinceCheck = 0L
    private var emptyDataBytes = 0L

    companion object {
        /**
         * Volatile and shared across instances, so one reader can see that another is in the
         * middle of a read.
         */
        @Volatile
        var reading: Boolean = false

        /**
         * -1 means no read has been recorded, which skips the wait loop in read().
         */
        @Volatile
        var lastReadMillis: Long = -1

        /**
         * Shared, so the empty-data action is reported at most once for all instances together.
         */
        private var emptyDataReported: Boolean = false
    }

    /**
     * Only the current source is open; sources left behind were closed when read() switched away
     * from them.
     */
    override fun close() {
        currentSource?.close()
    }

    /**
     * Opens the source for the first offset, then reports content length: the requested length if
     * known, else the cached file size minus position (file size 10000 and position 4000 give
     * 6000), or -1 when the size is unknown.
     */
    override fun open(): OpenResult {
        val result = openNextDataSource()
        val fileSize = if (length == -1L) {
            DownloadCache.getFileSize(downloadUrl).let {
                if (it != -1L) it - position else -1L
            }
        } else {
            length
        }
        if (DownloadCache.database == null) {
            throw IllegalStateException("please call init method first")
        }
        return OpenResult(
            contentLength = fileSize,
            partSupport = result.partSupport,
            actualUrl = url,
            contentType = DownloadCache.findInfo(downloadUrl)?.contentType ?: ""
        )
    }

    override fun read(buffer: ByteArray, size: Int): Int {
        // With length -1, end of data comes instead from the source or from the 416 case below.
        if (length == bytesRead) {
            return -1
        }
        val startMillis = SystemClock.uptimeMillis()

        try {
            // Only during network reads: once 5 MiB have been fetched since the last check, look
            // for a cache span at the current offset that may have appeared since this source was
            // opened.
            if (!fromCache && networkBytesSinceCheck >= checkIntervalBytes) {
                networkBytesSinceCheck = 0
                val currentPosition = position + bytesRead
                val found = synchronized(cache) {
                    if (currentPosition < 0) return@synchronized false
                    val holeSpan = CacheSpan.CacheSpanUtils.createHoleSpan(currentPosition, cache.taskKey)
                    var s = cache.getSpan(holeSpan)
                    // Drop spans whose file is gone, so a stale index entry is not taken for data.
                    while (s != null) {
                        if (s.file?.exists() == true) {
                            break
                        } else {
                            cache.removeSpan(s)
                            s = cache.getSpan(holeSpan)
                        }
                    }
                    return@synchronized s != null
                }
                if (found) {
                    // 当前位置已有缓存段，切换数据源
                    currentSource?.close()
                    currentSource = null
                    openNextDataSource()
                }
            }

            // The current source has delivered its whole span, so open the one for the next
            // offset.
            if (spanLength == bytesReadFromSource) {
                currentSource?.close()
                currentSource = null
                openNextDataSource()
            }
        } catch (e: DownloadHttpException) {
            // With an unknown total length, HTTP 416 when opening a range means there is nothing
            // more to read, so this reports end of stream.
            if (length == -1L && e.type == "http_open" && e.httpCode == 416) {
                return -1
            }
            throw e
        }

        // Told after any switch above, so that it names the same source as onBytesRead below
        listener?.onBeforeRead(!fromCache)
        val lastDataSource = currentSource ?: throw IllegalStateException("please call open method first")

        // E.g. length 1000, bytesRead 900 and size 8192 give need 100; then spanLength 500 with
        // 440 already read cuts it to 60.
        var need = size
        if (length != -1L) {
            need = min(length - bytesRead, need.toLong()).toInt()
        }

        if (spanLength != -1L) {
            need = min(spanLength - bytesReadFromSource, need.toLong()).toInt()
        }

        val count: Int
        val configPriority = configPriority
        // Priority pacing applies only to network reads, and only when configPriority is above 0.
        if (configPriority > 0 && !fromCache) {
            // wait
            if (waitForPriorityReading) {
                reading = true
                count = try {
                    lastDataSource.read(buffer, need)
                } finally {
                    reading = false
                }
                lastReadMillis = SystemClock.uptimeMillis()
            } else {
                // Wait until no reader is flagged and at least 500 ms have passed since
                // lastReadMillis; e.g. last read 200 ms ago and no reader flagged sleeps 301 ms,
                // while a flagged reader sleeps 500 ms per round.
                while (lastReadMillis != -1L && !(!reading && SystemClock.uptimeMillis() - lastReadMillis >= 500)) {
                    val sleepTime = if (reading) 500L else 500L - (SystemClock.uptimeMillis() - lastReadMillis) + 1

                    if (sleepTime > 0) {
                        Thread.sleep(sleepTime)
                    } else {
                        break
                    }
                }

                count = lastDataSource.read(buffer, need)
            }
        } else {
            count = lastDataSource.read(buffer, need)
        }
        // Zero bytes within the returned count are counted as empty data; a count of 0 or -1 falls
        // outside 1..buffer.size.
        val isEmptyData = count in 1..buffer.size && buffer.withIndex().takeWhile { it.index < count }.all { it.value == 0.toByte() }
        if (isEmptyData) {
            Log.e("xdownload", "WARNING!!! read empty data, curDataSource:${currentSource?.javaClass?.name},length:$count, url:$url")
            emptyDataBytes += count
            // Above 16 KiB of zero bytes for this instance, report once, guarded by the shared
            // flag.
            if (emptyDataBytes > 16 * 1024 && !emptyDataReported) {
                val action = createAction("download_empty_data")
                action.set("item_src", url)
                action.set("item_name", currentSource?.sourceName() ?: "null")
                action.report(1)
                emptyDataReported = true
            }
        }

        // Both counters advance together; bytesReadFromSource is compared with spanLength on the
        // next call.
        bytesRead += count
        bytesReadFromSource += count
        if (!fromCache) {
            networkBytesSinceCheck += count
        }

        listener?.apply {
            val costMillis = SystemClock.uptimeMillis() - startMillis
            onBytesRead(count, !fromCache)
        }
        return count
    }

    override fun sourceName(): String {
        return "MixCacheDataSource"
    }

    /**
     * Installs a new currentSource and returns its open result; it also sets spanLength and
     * fromCache and resets bytesReadFromSource, which read() relies on.
     */
    private fun openNextDataSource(): OpenResult {
        val startPos = position + bytesRead

        val resultSpan = synchronized(cache) {
            if (startPos < 0) {
                throw IllegalArgumentException("position less < 0")
            }

            val lookup = CacheSpan.CacheSpanUtils.createHoleSpan(startPos, cache.taskKey)
            // 清理下 DB 数据和 cache span 数据不一致
            var span: CacheSpan? = cache.getSpan(lookup)
            while (span != null) {
                if (span.file?.exists() == true) {
                    break
                } else {
                    cache.removeSpan(span)
                    span = cache.getSpan(lookup)
                }
            }

            // A type 1 span not modified for over 5 seconds is renamed through renameFile and
            // replaced in the cache by the returned span; if renaming returns null, the span is
            // used as found.
            if (span != null && span.type == 1) {
                if (System.currentTimeMillis() - span.lastModified > 5000L) {
                    val newSpan = CacheSpan.CacheSpanUtils.renameFile(span)
                    if (newSpan != null) {
                        cache.removeSpan(span)
                        cache.addSpan(newSpan)
                        return@synchronized newSpan
                    }
                }
            }

            // No span covers startPos: make a gap span from startPos bounded by the next span, or
            // with no bound if that span already starts at or before startPos.
            if (span == null) {
                val nextSpanPos = cache.spans.higher(lookup)
                if (nextSpanPos != null && nextSpanPos.position <= startPos) {
                    span = CacheSpan.CacheSpanUtils.createGapSpan(cache.taskKey, startPos, null)
                } else {
                    span = CacheSpan.CacheSpanUtils.createGapSpan(cache.taskKey, startPos, nextSpanPos)
                }
            }
            return@synchronized span
        }

        Log.d("xdownload", "MixCacheDataSource->openNextDataSource, getSpan position=$startPos result type=" + resultSpan.type)

        bytesReadFromSource = 0

        val result: OpenResult
        // Type 0 spans are fetched over the network; any other type is read from its file.
        if (resultSpan.type == 0) {
            // 下载部分，从网络读取
            if (resultSpan.position != startPos) {
                throw IllegalStateException("resultSpan.positionInTask error")
            }
            // With slicing, the span ends at the next slice boundary: sliceSize 1000 and startPos
            // 2500 give index 3 and spanLength 500.
            spanLength = if (this.length != -1L && sliceEnabled && sliceSize != -1L) {
                val index = kotlin.math.floor(startPos.toFloat() / sliceSize.toFloat()).toInt() + 1
                sliceSize * index - startPos
            } else {
                // Without slicing, use the span's own length; if that is -1 and unknown lengths
                // are allowed, fall back to this.length.
                if (resultSpan.length != -1L || !allowUnknownLength) {
                    resultSpan.length
                } else {
                    this.length
                }
            }

            // Clamp so the source never reads past position + length; position 0, length 2800 and
            // startPos 2500 cut 500 to 300.
            if (length != -1L) {
                val end = position + length
                if (spanLength + startPos > end) {
                    spanLength = end - startPos
                }
            }
            currentSource = if (useLocalSpanSource) {
                HttpCacheDataSource(taskKey, cache, url, startPos, spanLength, downloadUrl.header)
            } else {
                HttpDataSource(taskKey, url, startPos, spanLength, downloadUrl.header)
            }
            Log.d("xdownload", "MixCacheDataSource->openNextDataSource span length=$spanLength")
            fromCache = false
            result = currentSource!!.open()
            // The open result is stored only for a source that starts at offset 0 with unbounded
            // length.
            if (currentSource!!.position == 0L && currentSource!!.length == -1L) {
                DownloadCache.saveOpenResult(downloadUrl, result)
            }
        } else {
            // Read from inside the cached span: a span at 1000 with length 4000 and startPos 1500
            // gives offset 500, spanLength 3500 and file offset fileOffset + 500.
            val offset = startPos - resultSpan.position
            spanLength = resultSpan.length - offset
            currentSource = FileDataSource(taskKey, resultSpan.file!!, resultSpan.fileOffset + offset, spanLength)
            fromCache = true
            try {
                result = currentSource!!.open()
            } catch (fileException: DownloadFileException) {
                // 文件打开异常，移除该缓存段
                Log.e("xdownload", "open the cache span file error! $fileException")
                // Drop the unreadable span and retry, so the next lookup either finds another
                // file-backed span or falls back to a gap span.
                cache.removeSpan(resultSpan)
                return openNextDataSource()
            }
        }
        return result
    }

    private val useLocalSpanSource = false

    /**
     * Loaded from remote config only while DownloadConfig.playStreamPrior is -1, with 1 when the
     * key is absent, then kept there for all later instances.
     */
    private val configPriority: Int
        get() {
            if (DownloadConfig.playStreamPrior == -1) {
                DownloadConfig.playStreamPrior =
                    RemoteConfig.getSectionConfig("base", "download_sdk").values
                        .getInt("play_stream_prior", 1)
                Log.d("xdownload", "config get play_stream_prior = ${DownloadConfig.playStreamPrior}")
            }
            return DownloadConfig.playStreamPrior
        }
    private val waitForPriorityReading = false
    /**
     * 5 MiB of network data between cache rechecks in read().
     */
    private val checkIntervalBytes = 5 * 1024 * 1024L
}
