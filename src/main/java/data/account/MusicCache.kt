package data.account

import com.raldanor.ta.database.entity.audio.AudioInfo

// 缓存数据
interface MusicCache {

    suspend fun <T> addCache(id: String?, data: T)

    suspend fun <T> getCacheObjById(id: String, clazz: Class<T>): T?

    fun insertRoomMusic(list: List<AudioInfo>)

    suspend fun <T> updateCache(id: String?, data: T): Int

    fun tryCreateRoomMusic(params: Map<String, String>?, md5: String, name: String, singer: String): AudioInfo?

    companion object {
        /**
         * Always 0, fixed when the interface is initialised.
         */
        const val initialValue = 0
    }
}
