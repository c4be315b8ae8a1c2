/*
 * Serializes the list to JSON with Gson and inserts it under the same key the hot-search loader
 * reads, so both keys must match.
 */
package com.raldanor.musicplayer.ui.home

import com.google.gson.Gson
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.db.entity.DBCacheInfo

private suspend fun SaveHotSearchCacheCoroutine(list: List<String>) {

    val gson = Gson()

    val data = gson.toJson(list)

    val cache =
        DBCacheInfo(
            "recommend_hot_search_v2",
            data
        )

    // Unlike the loader's parse step, errors here are not caught and reach the caller.
    BaseDatabase.instance.cacheDao()
        .insert(cache)

}
