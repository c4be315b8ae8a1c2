/*
 * Tracks which byte ranges of one cached media item are stored, and starts download jobs for
 * missing segments near the playback position. Readers call translatePosition and seekTo to learn
 * how far contiguous data reaches. When that falls short of the lookahead window, reportWritten
 * gets pending segment requests from WebServerManager and launches SegmentCacheJob coroutines
 * registered in JobRegistry under the item's md5. Job callbacks merge finished ranges into
 * cacheInfo under lock, save it asynchronously and chain loading from the next byte. Once the
 * ranges add up to the total length, allComplete stops further work.
 */
package app.cache.segment

import app.config.DalleZoConfig
import app.lyrics.SegmentCacheInfoSaver
import app.segment.SegmentManager
import segment.model.SegRequestInfo
import segment.model.SegmentIndexInfo
import app.server.WebServerManager
import app.util.AppScopes
import com.raldanor.musicplayer.music.segment.entity.CacheRange
import com.raldanor.musicplayer.music.segment.entity.SegmentCacheInfo
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 分段标记，持续加载后续字节
class SegmentCacheTask(
    val request: SegmentIndexInfo,      // 数据索引
    private val cacheInfo: SegmentCacheInfo     // 数据存储
) : SegmentCacheReader, CacheListener {

    /**
     * Guards cacheInfo.cacheRanges, which the reader thread reads and IO job callbacks rewrite.
     */
    private val lock = Any()
    /**
     * Set when the ranges cover the whole item; then translatePosition reports the last byte and
     * seekTo returns at once.
     */
    private var allComplete = false
    private var currentPosition = 0L

    /**
     * Lookahead window in bytes, e.g. size 512, count 4 gives 512 × 4 × 1024 = 2,097,152; read
     * from config on first use.
     */
    private val bufferSize by lazy {
        val pair = DalleZoConfig()
        (pair.preCacheSegSize * pair.preCacheSegCount * 1024L).toLong()
    }

    /**
     * Returns the end of the cached range holding the position, or 0 if none holds it; e.g. range
     * [0,999] at position 500 gives 999, and if 999 < bufferSize + 500 with no job running,
     * loading starts from 500.
     */
    override fun translatePosition(position: Long): Long {

        val pos = position.coerceIn(0, cacheInfo.totalLength - 1);
        currentPosition = pos

        if (allComplete) {
            return cacheInfo.totalLength - 1
        }

        // 查找包含当前位置的已缓存区间
        val end = synchronized(lock) {
            (cacheInfo.cacheRanges.firstOrNull { it.contains(pos) } ?: CacheRange(0, 0)).end
        }

        // 没有正在运行的任务且未缓存到末尾时，才考虑触发加载
        if (JobRegistry.getJobs(cacheInfo.md5).isEmpty() && end != cacheInfo.totalLength - 1) {
            // 已缓存区间未覆盖当前位置之后的缓冲范围
            if (end < bufferSize + currentPosition) {
                // 触发读取
                reportWritten(pos)
            }
        }

        return end
    }

    /**
     * Only errors for this item's md5 are logged.
     */
    override fun onCacheStart(md5: String, key: String, error: CacheError) {
        if (md5 != cacheInfo.md5) return
        // 记录失败信息
        this.log("onFail $error")
    }

    override fun getCacheInfo() = cacheInfo


    /**
     * The listener may get events for other items, hence the md5 filter.
     */
    override fun onRangeAdded(md5: String, key: String, range: CacheRange) {
        if (md5 != cacheInfo.md5) return

        // 缓存信息添加一个新的区间
        mergeRange(range)
    }

    override fun onRangeRemoved(md5: String, key: String, range: CacheRange) {
        if (md5 != cacheInfo.md5) return
        // 缓存信息合并一个新的区间
        mergeRange(range)
        // Continues loading from the byte after the finished range, so segments chain while they
        // stay inside the window.
        reportWritten(range.end + 1)
        // A failure while building the log text cannot break the callback.
        runCatching {
            this.log("onComplete ${cacheInfo.cacheRanges}")
        }
    }

    override fun reportWritten(position: Long) {

        // 检查全部信息
        val complete = synchronized(lock) {
            // Ends are inclusive, so [0,99] counts 100; this matches totalLength only when the
            // ranges don't overlap.
            val total = cacheInfo.cacheRanges.sumOf { it.end - it.start + 1 }
            val completed = total == cacheInfo.totalLength
            // A fully covered but fragmented list is collapsed to one range [0, totalLength-1] and
            // saved.
            if (completed && cacheInfo.cacheRanges.size != 1) {
                cacheInfo.cacheRanges.clear()
                cacheInfo.cacheRanges.add(CacheRange(0, cacheInfo.totalLength - 1))
                // 异步保存合并后的缓存信息
                AppScopes.scope().launch(Dispatchers.IO) {
                    SegmentCacheInfoSaver(cacheInfo)
                }
            }
            completed
        }

        if (complete) {
            allComplete = true
            this.log("allComplete")
            return
        }

        // A position past the end leaves nothing to request.
        if (position >= cacheInfo.totalLength) return

        allComplete = false

        // 获取未缓存，且在分段中的进行加载
        val requests = this.findPendingSegments(position)

        this.log("start load $requests")

        if (requests.isEmpty()) return

        // 只加载当前位置之后缓冲范围内的分段，避免拖动进度条时产生过多下载
        val limitRequests = requests.filter {
            it.segmentItem.lastByte <= bufferSize + currentPosition
        }

        if (limitRequests.isEmpty()) return

        // 创建协程
        val md5 = cacheInfo.md5
        val path = cacheInfo.path
        // Registering under md5 lets translatePosition see running jobs and cancelOutdated stop
        // them.
        val jobs = JobRegistry.jobMap.getOrPut(md5) { CopyOnWriteArrayList() }
        for (segmentRequest in limitRequests) {
            val task = SegmentCacheJob(md5, segmentRequest, path, this, cancelByKey)
            jobs.add(task)
            task.job?.cancel(null)
            task.job = AppScopes.scope().launch(Dispatchers.IO) {
                task.launch()
            }
        }
    }

    /**
     * Cancels this item's jobs with position -1, then passes [0,0] through mergeCachedRanges,
     * which rewrites and saves the list.
     */
    override fun flush() {

        // 停止当前任务
        JobRegistry.cancelOutdated(-1, cacheInfo.md5)

        // 重建下索引
        mergeRange(CacheRange(0, 0))
    }

    /**
     * Runs under lock so the ranges can't change while requests are built from them and the
     * running jobs.
     */
    private fun findPendingSegments(position: Long): List<SegRequestInfo> =
        synchronized(lock) {
            WebServerManager.buildSegmentRequests(
                request.version.orEmpty(),
                cacheInfo.cacheRanges,
                request.list,
                JobRegistry.getJobs(cacheInfo.md5),
                position,
                request.totalLength
            )
        }

    private fun log(message: String) {
        SegmentManager.logPlay("[task]${cacheInfo.md5}, $message")
    }

    // 安全的方式，更新数据
    private fun mergeRange(range: CacheRange) {

        // 缓存信息合并一个新的区间
        synchronized(lock) {
            // 优化对象
            val optimized = WebServerManager.mergeCachedRanges(
                cacheInfo.cacheRanges,
                listOf(range)
            )
            // Clear and refill happen inside the lock, so a locked reader never sees a
            // half-written list.
            cacheInfo.cacheRanges.clear()
            cacheInfo.cacheRanges.addAll(optimized)
        }

        // 异步保存缓存信息
        AppScopes.scope().launch(Dispatchers.IO) { SegmentCacheInfoSaver(cacheInfo) }
    }

    /**
     * Cancels jobs outdated for the new clamped position, then loads from it.
     */
    override fun seekTo(position: Long) {
        if (allComplete) return
        val v = position.coerceIn(0, cacheInfo.totalLength - 1)

        // 取消过期的加载任务
        JobRegistry.cancelOutdated(
            v,
            cacheInfo.md5
        )

        // 加载当前位置
        reportWritten(
            v
        )
    }


}
