package common

import com.raldanor.musicplayer.db.BaseDatabase

/**
 * The key-value cache table (cache_info) as DalleZoRandomMatchManager clears its remembered
 * matched-room ids: clearCache drops the row of a key.
 */
object CacheStore {
    fun clearCache(key: String) {
        BaseDatabase.instance.cacheDao().deleteById(key)
    }
}
