package app.cache2

import android.os.ConditionVariable
import com.raldanor.dd.db.DownloadDatabase

/**
 * Holds the download cache: its config and database, set once at start, and one TaskSpanCache
 * per task key. readyCondition stays closed from configuration until restore() has registered
 * the spans found on disk.
 */
object CacheManager {
    @JvmField
    var config: CacheConfig? = null

    @JvmField
    var database: DownloadDatabase? = null

    @JvmField
    val taskCaches = HashMap<String, TaskSpanCache>()

    @JvmField
    val readyCondition = ConditionVariable()

    private var totalBytes = 0L

    /**
     * Keeps the cache files (type 1 spans) of all tasks within config.maxCacheSize: when a new
     * file pushes the total over, the adding task's least recently used files go first.
     */
    @JvmField
    val playerCallback: PlayerCallback = object : PlayerCallback {
        override fun onPrepared(task: TaskSpanCache, span: CacheSpan) {
            if (span.type != 1 || span.file == null) return
            synchronized(this@CacheManager) { totalBytes += span.length }
            val max = config?.maxCacheSize ?: return
            val oldest = task.spans.filter { it.type == 1 && it !== span }.sortedBy { it.lastModified }
            for (old in oldest) {
                if (synchronized(this@CacheManager) { totalBytes } <= max) break
                task.removeSpan(old)
            }
        }

        override fun onError(task: TaskSpanCache, span: CacheSpan) {
            if (span.type != 1 || span.file == null) return
            synchronized(this@CacheManager) { totalBytes -= span.length }
        }
    }

    fun getTaskCache(taskKey: String): TaskSpanCache {
        val cacheConfig = checkNotNull(config) { "Please config CacheManager first!!!" }
        return synchronized(taskCaches) {
            taskCaches.getOrPut(taskKey) {
                TaskSpanCache(taskKey, cacheConfig.cacheDir, cacheConfig.taskMaxCacheSize, database!!).also {
                    it.addListener(playerCallback)
                }
            }
        }
    }

    /**
     * A finished task no longer needs its cached pieces: its cache is dropped with them.
     */
    fun onTaskFinished(taskKey: String) {
        val cache = synchronized(taskCaches) { taskCaches.remove(taskKey) } ?: return
        synchronized(cache) { cache.spans.toList() }.forEach { cache.removeSpan(it) }
    }

    /**
     * Registers the spans left on disk and in the database, then opens readyCondition.
     */
    fun restore() {
        CacheRestoreTask().run()
    }
}
