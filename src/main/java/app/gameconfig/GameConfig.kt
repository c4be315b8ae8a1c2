/*
 * Exposes settings read from the "game" config section, each read on first access and cached after
 * that.
 */
package app.gameconfig

import app.config3.BaseError
import com.google.gson.reflect.TypeToken

class GameConfig : BaseError("game") {
    val switchEnabled by lazy { config.getBoolean("switch", false) }
    val cacheSwitch by lazy { config.getBoolean("cache_switch", false) }
    val minLoadTimeSec by lazy { config.getInt("min_load_time_sec", 3) }
    val cacheCount by lazy { config.getInt("cache_count", 2) }
    val cacheDelayMin by lazy { config.getInt("cache_delay_min", 10) }
    /**
     * Starts from a one-host list and replaces it only when block_host is present and parses to a
     * non-null list. Any exception is swallowed, so a bad value keeps the default.
     */
    val blockHost by lazy {
        var list = listOf("www.google-analytics.com")
        runCatching {
            val value = config.getValue("block_host")
            if (value != null) {
                val type = object : TypeToken<List<String>>() {}.type
                val parsed = value.deserialize<List<String>>(type)
                if (parsed != null) {
                    list = parsed
                }
            }
        }
        list
    }
}
