/*
 * Serializes the room list to JSON with Gson and inserts it into the cache table under
 * recommend_listening_room; ListeningRoomCollector calls it on the IO dispatcher.
 */
package com.raldanor.musicplayer.ui.home

import com.google.gson.Gson
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.db.entity.DBCacheInfo

class ListeningRoomCacheSave(private val list: List<ListeningRoomData>) {
    fun save() {
        val json = Gson().toJson(list)
        val cacheInfo = DBCacheInfo("recommend_listening_room", json)
        BaseDatabase.instance.cacheDao().insert(cacheInfo)
    }
}
