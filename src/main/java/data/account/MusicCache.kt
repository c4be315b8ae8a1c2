package data.account

import com.raldanor.ta.database.entity.audio.AudioInfo

// 缓存数据
interface MusicCache {

    suspend fun <T> addCache(id: String?, obj: T)

    suspend fun <T> getCacheObjById(str: String, cls: Class<T>): T?

    /**
     * The suspend methods here take a continuation when seen from Java.
     */
    fun insertRoomMusic(list: List<AudioInfo>)

    suspend fun <T> updateCache(id: String?, obj: T): Int

    fun tryCreateRoomMusic(map: Map<String, String>?, str: String, str2: String, str3: String): AudioInfo?

    companion object {
        /**
         * Always 0, fixed when the interface is initialised.
         */
        @JvmField
        val initialValue = defaultInitialValue()

        @JvmStatic
        fun defaultInitialValue(): Int {
            return 0
        }
    }
}
