/*
 * Reads the hot-search cache row stored under a fixed key and parses its JSON text back into a
 * list of strings.
 */
package com.raldanor.musicplayer.ui.home

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raldanor.musicplayer.db.BaseDatabase

private suspend fun LoadHotSearchCacheCoroutine(): List<String>? {
    val cacheData = BaseDatabase.instance.cacheDao()
        .getCacheById("recommend_hot_search_v2")
    if (cacheData != null) {
        return runCatching {

            val gson = Gson()
            // The anonymous TypeToken keeps the List<String> element type for Gson, and malformed
            // JSON makes runCatching return null instead of throwing.
            gson.fromJson<List<String>>(
                cacheData.data,
                object : TypeToken<List<String>>() {}.type
            )

        }.getOrNull()
    }
    // A missing cache row also gives null, but an error from the DAO read itself is not caught.
    return null
}
