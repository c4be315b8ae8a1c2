/*
 * Downloads through an HttpDataSource while copying each returned chunk into segment files in the
 * task's cache directory. open starts the first segment, read rolls to a new file whenever one
 * reaches the segment limit, and close finishes the last segment before closing the connection.
 * Finished non-empty segments become CacheSpans on the shared TaskSpanCache. Running out of disk
 * space stops caching but not the download.
 */
package app.download.http

import app.ads.CommonUtils
import com.raldanor.dd.exception.DownloadWriteCacheException
import app.cache2.CacheSpan
import app.cache2.TaskSpanCache
import app.download.manager.DownloadConfig
import app.context.AppContext
import app.storage3.StorageUtil
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min

class HttpCacheDataSource(
    taskKey: String,
    private val cacheTask: TaskSpanCache,
    url: String,
    position: Long,
    length: Long,
    headers: Map<String, String>?
) : DataSource(taskKey, url, position, length) {

    private val upstream: HttpDataSource
    private val segmentLimit = DownloadConfig.defaultSegmentLimit()
    /**
     * Total bytes cached by this source across all segments; it is never reset, so position +
     * cacheWritten is the absolute offset where the next segment starts.
     */
    private var cacheWritten = 0L

    private var segmentOffset = 0L
    private var cacheStream: BufferedOutputStream? = null
    private var cacheDescriptor: FileDescriptor? = null
    private var cacheFile: File? = null
    private var cacheDisabled = false

    init {
        upstream = HttpDataSource(taskKey, url, position, length, headers)
    }

    override fun read(buffer: ByteArray, offset: Int): Int {
        val bytesRead = upstream.read(buffer, offset)
        if (cacheDisabled) return bytesRead
        var currentOffset = 0
        // Splits one upstream chunk across segments: with a limit of 100 and 90 bytes already in
        // the segment, a 30-byte chunk writes 10 bytes, rolls over, then writes 20.
        while (currentOffset < bytesRead) {
            try {
                // the current segment is full, continue in a new cache file
                if (segmentOffset == segmentLimit) {
                    finishSegment()
                    startSegment()
                }
                // Without an open segment stream the chunk is returned uncached.
                val out = cacheStream ?: return bytesRead
                var readLength = bytesRead - currentOffset
                val segmentEnding = segmentLimit - segmentOffset
                readLength = min(readLength.toLong(), segmentEnding).toInt()
                out.write(buffer, currentOffset, readLength)
                currentOffset += readLength
                segmentOffset += readLength.toLong()
                cacheWritten += readLength
            } catch (e: IOException) {
                handleCacheError(e)
                return bytesRead
            }
        }
        return bytesRead
    }

    override fun open(): OpenResult {
        val r = upstream.open()
        if (cacheDisabled) return r
        try {
            startSegment() // 开始cache缓存
        } catch (e: IOException) {
            handleCacheError(e)
        }
        return r
    }

    override fun close() {
        try {
            finishSegment()
        } catch (e: IOException) {
            handleCacheError(e)
        } finally {
            upstream.close()
        }
    }

    private fun handleCacheError(e: IOException) {
        // out of disk space: stop caching but keep the download running
        if (e.message?.contains("ENOSPC") == true || e.message?.contains("No space left") == true) {
            cacheDisabled = true
            try {
                cacheFile?.run {
                    StorageUtil.deleteFileOrDocument(AppContext.getAppContext(), this)
                }
            } catch (ex: Exception) {
            }
            cacheFile = null
            return
        }
        throw DownloadWriteCacheException(cacheFile, e)
    }

    private fun finishSegment() {
        val out = cacheStream ?: return
        // Flushes and fsyncs before closing, so a span is registered only after its data reached
        // disk; on failure the partial file is deleted and the error rethrown.
        try {
            out.flush()
            cacheDescriptor?.sync()
        } catch (e: Throwable) {
            try {
                cacheStream?.close()
            } catch (ex: IOException) {
            }
            cacheStream = null
            cacheDescriptor = null
            cacheFile?.run {
                cacheFile = null
                StorageUtil.deleteFileOrDocument(AppContext.getAppContext(), this)
            }
            throw e
        }
        try {
            cacheStream?.close()
        } catch (e: IOException) {
        }
        cacheStream = null
        cacheDescriptor = null
        cacheFile?.run {
            cacheFile = null
            // An empty file holds no data and is deleted instead of becoming a span; if fromFile
            // returns null the file stays on disk unregistered.
            if (length() > 0) {
                synchronized(cacheTask) {
                    val span = CacheSpan.CacheSpanUtils.fromFile(this)
                    if (span != null) {
                        cacheTask.addSpan(span)
                    }
                }
            } else {
                StorageUtil.deleteFileOrDocument(AppContext.getAppContext(), this)
            }
        }
    }

    private fun startSegment() {
        // The name records where the segment starts, e.g. position 1000 after 300 cached bytes
        // gives offset 1300, plus the current time and the task key.
        val segmentPosition = position + cacheWritten
        cacheFile = synchronized(cacheTask) {
            if (!cacheTask.taskCacheDir.exists()) {
                CommonUtils.makeDirectories(AppContext.getAppContext(), cacheTask.taskCacheDir)
            }
            File(
                cacheTask.taskCacheDir, CacheSpan.CacheSpanUtils.buildFileName(
                    segmentPosition,
                    System.currentTimeMillis(),
                    cacheTask.taskKey
                )
            )
        }
        // The descriptor is kept so finishSegment can sync it, and segmentOffset restarts at 0 for
        // the new file.
        val fos = FileOutputStream(cacheFile!!)
        cacheDescriptor = fos.fd
        cacheStream = BufferedOutputStream(fos)
        segmentOffset = 0L
    }

    override fun sourceName(): String {
        return "HttpCacheDataSource"
    }

}
