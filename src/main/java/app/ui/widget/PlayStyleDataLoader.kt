/*
 * Reads the cached play-style update record, sets hasClick if it parses, and saves it back under
 * the same key.
 */
package app.ui.widget

import app.cache.addCache
import dorrerix.PlayStyleUpdateData
import com.google.gson.Gson
import com.raldanor.musicplayer.db.BaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 从缓存读取播放方式更新数据，标记为已点击后写回缓存
 */
object PlayStyleDataLoader {
    suspend fun load() {
        val cache = BaseDatabase.instance.cacheDao().get("play_style_update_data")
        var savedData: PlayStyleUpdateData? = null
        if (cache != null) {
            // Corrupt JSON becomes null, so nothing is written back.
            savedData = try {
                Gson().fromJson(cache.data, PlayStyleUpdateData::class.java)
            } catch (e: Throwable) {
                null
            }
        }

        // 修改 PlayStyleUpdateData.hasClick 为 true 并同步更新缓存
        if (savedData != null) {
            savedData.hasClick = true
            // Only the write runs on the IO dispatcher; the read above uses the caller's context.
            withContext(Dispatchers.IO) {
                addCache("play_style_update_data", savedData)
            }
        }
    }
}
