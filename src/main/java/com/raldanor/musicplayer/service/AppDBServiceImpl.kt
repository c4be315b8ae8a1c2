/*
 * Implements MusicCache by saving any object as Gson JSON in a CacheInfo row through the
 * searchHistoryDao of BaseDatabase.instance, then reading it back by id into a requested class. It
 * also turns AudioInfo lists into RoomMusicInfo rows, and builds an AudioInfo for an online room
 * entry from a parameter map. The cache methods are suspend functions. The room music methods are
 * not.
 */
package com.raldanor.musicplayer.service

import app.cache.RoomMusicDbHelper
import app.database.entity.CacheInfo
import app.database.entity.RoomMusicInfo
import com.google.gson.Gson
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import data.account.MusicCache
import io.github.prototypez.appjoint.core.ServiceProvider

@ServiceProvider
class AppDBServiceImpl : MusicCache {
    override suspend fun <T> addCache(id: String?, data: T) {
        val json = Gson().toJson(data)
        // A null id is stored as an empty id string, so every null-id write uses the same key.
        val cacheInfo = CacheInfo(id.orEmpty(), json)
        BaseDatabase.instance.searchHistoryDao().insert(cacheInfo)
    }

    suspend fun deleteCacheById(id: String): Int {
        return BaseDatabase.instance.searchHistoryDao().deleteById(id)
    }

    override suspend fun <T> updateCache(id: String?, data: T): Int {
        val json = Gson().toJson(data)
        val cacheInfo = CacheInfo(id.orEmpty(), json)
        // Returns the DAO's update result as is; the row is matched by the id, as with insert.
        return BaseDatabase.instance.searchHistoryDao().update(cacheInfo)
    }

    override suspend fun <T> getCacheObjById(id: String, clazz: Class<T>): T? {
        val data = BaseDatabase.instance.searchHistoryDao().queryById(id)
        if (data != null) {
            // Unparsable cached JSON is treated as a missing entry
            val objT: T? = runCatching { Gson().fromJson(data.data, clazz) }.getOrNull()
            if (objT != null) {
                return objT
            }
        }
        // Reached when no row exists for the id, when parsing throws, or when Gson yields null,
        // for example for stored JSON null.
        return null
    }

    override fun insertRoomMusic(list: List<AudioInfo>) {
        val musicDao = RoomMusicDbHelper.dao
        // Presized to the input size, since each AudioInfo yields exactly one row.
        val listMusic: ArrayList<RoomMusicInfo> = ArrayList(list.size)
        // A null song name, artist or path becomes an empty string; audioId is copied unchanged.
        list.forEach { audioInfo ->
            val music = RoomMusicInfo(
                id = audioInfo.audioId,
                title = audioInfo.songName ?: "",
                artist = audioInfo.artist ?: "",
                url = audioInfo.path ?: ""
            )
            listMusic.add(music)
        }
        return musicDao.insertRoomMusic(*listMusic.toTypedArray())
    }

    override fun tryCreateRoomMusic(
        params: Map<String, String>?,
        md5: String,
        name: String,
        singer: String
    ): AudioInfo? {
        if (params != null) {
            when (params["type"]) {
                "1" -> {
                    val id2 = md5.removePrefix("rm_")
                    return AudioInfo().apply {
                        audioId = "online_room_$id2"
                        path = "https://online/1$id2"
                        songName = name
                        artist = singer
                        this.md5 = id2
                    }
                }
                "2" -> params["room_id"]?.let { roomId ->
                    if (roomId.isNotEmpty()) {
                        val id2 = md5.removePrefix("rm_")
                        return AudioInfo().apply {
                            audioId = "online_room_$id2"
                            path = "https://online/2$audioId${roomId}"
                            songName = name
                            artist = singer
                            this.md5 = id2
                        }
                    }
                }
            }
        }
        // Returned for null params, any type other than "1" or "2", and type "2" without a usable
        // room_id.
        return null
    }
}
