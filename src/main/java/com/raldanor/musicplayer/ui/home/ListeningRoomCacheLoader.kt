/*
 * Reads the cache entry stored under the recommend_listening_room key from the database.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.musicplayer.db.BaseDatabase

internal object ListeningRoomCacheLoader {
    suspend fun load() = BaseDatabase.instance.cacheDao()
        .getByKey("recommend_listening_room")
}
