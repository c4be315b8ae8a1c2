/*
 * Routes each span to its task's TaskSpanCache. When the key is new, it first creates a cache with
 * the configured per-task limit and CacheManager.playerCallback as its listener. The config and
 * the database must already be set.
 */
package app.cache2

import android.util.Log

/**
 * Adds a span to the cache of its task, creating and registering that cache first if needed.
 */
class CacheSpanHandler : (CacheSpan) -> Unit {
    override fun invoke(span: CacheSpan) {
        var cache: TaskSpanCache
        // Lookup and insert share one lock, so concurrent first spans of a key create only one
        // cache. addSpan runs outside the lock.
        synchronized(CacheManager.taskCaches) {
            cache = CacheManager.taskCaches[span.taskKey] ?: run {

                val taskSpanCache = TaskSpanCache(span.taskKey, CacheManager.config!!.cacheDir,
                        CacheManager.config!!.taskMaxCacheSize, CacheManager.database!!)
                taskSpanCache.addListener(CacheManager.playerCallback)
                CacheManager.taskCaches[span.taskKey] = taskSpanCache
                taskSpanCache
            }
        }
        Log.d("CacheManager", "CacheManager->initialize cacheSpan key=${span.taskKey}  type=${span.type}")
        cache.addSpan(span)
    }

    companion object {
        val instance = CacheSpanHandler()
    }
}
