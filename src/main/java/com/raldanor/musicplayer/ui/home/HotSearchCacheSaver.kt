/*
 * Serializes the hot search strings to JSON with Gson and inserts them into the cache under the
 * key that HotSearchCacheLoader reads.
 */
package com.raldanor.musicplayer.ui.home

import com.google.gson.Gson
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.db.entity.DBCacheInfo

internal object HotSearchCacheSaver {
    suspend fun save(hotSearch: List<String>) {
        val json = Gson().toJson(hotSearch)
        BaseDatabase.instance.cacheDao().insert(
            DBCacheInfo("recommend_hot_search_v2", json)
        )
    }
}
