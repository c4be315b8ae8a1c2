/*
 * Keeps the running cache jobs of each media key in a concurrent map of copy-on-write lists.
 * Callers read their byte ranges, and cancelOutdated cancels the jobs that fall behind playback,
 * removing a key once its list is empty.
 */
package app.cache.segment

import com.raldanor.musicplayer.music.segment.entity.CacheRange
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object JobRegistry {
    // 各媒体ID对应的正在进行的缓存任务
    val jobMap: MutableMap<String, CopyOnWriteArrayList<SegmentCacheSource>> by lazy {
        ConcurrentHashMap<String, CopyOnWriteArrayList<SegmentCacheSource>>()
    }

    /**
     * 获取任务的缓存范围列表。
     *
     * @param md5 注册任务时使用的key
     * @return 返回由md5关联的任务的缓存范围列表。如果该key对应的列表为null，
     * 则返回一个空列表。
     */
    fun getJobs(md5: String): List<CacheRange> {
        // Takes no lock. Iterating a copy-on-write list reads a snapshot, so jobs removed
        // concurrently may still appear.
        return jobMap[md5]?.map {
            it.getCacheRange()
        } ?: emptyList()
    }

    /**
     * 取消指定媒体的不需要的资源下载。
     *
     * 结束位置早于播放位置的任务会被取消；播放位置不大于0时取消全部任务。
     */
    @Synchronized
    fun cancelOutdated(playPos: Long, md5: String) {
        runCatching {
            // A job survives only when playPos > 0 and its range end >= playPos. For example, with
            // playPos 500 a range ending at 800 stays, one ending at 499 is cancelled, and with
            // playPos 0 every job is cancelled.
            jobMap[md5]?.let { jobList ->
                val jobsToCancel = jobList.filter { job ->
                    !(playPos > 0 && job.getCacheRange().end >= playPos)
                }

                jobsToCancel.forEach { it.cancel() }
                jobList.removeAll(jobsToCancel)

                if (jobList.isEmpty()) {
                    jobMap.remove(md5)
                }
            }
        }
    }
}
