/*
 * Saves any value as Gson JSON in a CacheInfo row under the given name.
 */
package app.cache

import app.database.entity.CacheInfo
import com.google.gson.Gson
import com.raldanor.musicplayer.db.BaseDatabase

suspend fun addCache(name: String, value: Any) {
    val info = CacheInfo(name, Gson().toJson(value), 4)
    BaseDatabase.instance.searchHistoryDao().insert(info)
}
