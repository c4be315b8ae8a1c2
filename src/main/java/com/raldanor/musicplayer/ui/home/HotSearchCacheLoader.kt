/*
 * Reads the hot search cache entry stored under recommend_hot_search_v2, the key that
 * HotSearchCacheSaver writes.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.musicplayer.db.BaseDatabase

internal object HotSearchCacheLoader {
    suspend fun load() = BaseDatabase.instance.cacheDao()
        .getByKey("recommend_hot_search_v2")
}
