package app.cache2

import com.raldanor.dd.db.DownloadDatabase
import java.io.File
import java.util.TreeSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The cached spans of one download task, ordered by position. Span files live in the cache
 * folder itself, named by CacheSpan.buildFileName, so a restore finds them again. Listeners hear
 * of each added span (onPrepared) and each removed one (onError); an LRU evictor bounded by
 * maxCacheSize is always one of them.
 */
class TaskSpanCache(
    val taskKey: String,
    val taskCacheDir: File,
    val maxCacheSize: Long,
    val database: DownloadDatabase,
) {
    val spans = TreeSet<CacheSpan>()

    private val listeners = CopyOnWriteArrayList<PlayerCallback>()

    init {
        listeners.add(LeastRecentlyUsedEvictor(this, maxCacheSize))
    }

    fun addListener(listener: PlayerCallback) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: PlayerCallback) {
        listeners.remove(listener)
    }

    @Synchronized
    fun addSpan(span: CacheSpan) {
        spans.add(span)
        listeners.forEach { it.onPrepared(this, span) }
    }

    /**
     * A removed cache-file span (type 1) takes its file with it; download spans (type 2) share
     * the download's file, which stays.
     */
    @Synchronized
    fun removeSpan(span: CacheSpan) {
        if (!spans.remove(span)) return
        if (span.type == 1) span.file?.delete()
        listeners.forEach { it.onError(this, span) }
    }

    /**
     * The span that holds the lookup's position, or null when that position is not cached.
     */
    @Synchronized
    fun getSpan(lookup: CacheSpan): CacheSpan? {
        val candidate = spans.lower(CacheSpan.CacheSpanUtils.createHoleSpan(lookup.position + 1, taskKey))
        return candidate?.takeIf { it.contains(lookup) }
    }

    /**
     * The files of this task found in the cache folder.
     */
    fun listFiles(): Array<File> = taskCacheDir.listFiles(CacheFileFilter(this)) ?: emptyArray()
}
