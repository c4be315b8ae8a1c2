/*
 * Reads the listen_together settings through BaseConfig's prefs. Each value is read once, on first
 * access, through lazy. It then stays cached for the life of this instance, so a new instance is
 * needed to see changed values.
 */
package app.config

import app.config3.BaseConfig

class DalleZoConfig : BaseConfig("listen_together") {
    val enabled by lazy { getPrefs().getBoolean("switch", false) }
    /**
     * Returns the same cached value as enabled, which uses false as its default.
     */
    fun isEnabled() = enabled

    val preCacheSongs by lazy { getPrefs().getInt("pre_cache_songs", 3) }
    val preCacheSegSize by lazy { getPrefs().getInt("pre_cache_seg_size", 100) }
    val preCacheSegCount by lazy { getPrefs().getInt("pre_cache_seg_count", 200) }
    val preCacheSegCountNext by lazy { getPrefs().getInt("pre_cache_seg_count_next", 20) }
    val version by lazy { getPrefs().getInt("version", 1) }
    val reportPercent by lazy { getPrefs().getInt("report_percent", 10) }
    val minSizeForConvert by lazy { getPrefs().getInt("min_size_for_convert", 10) }
    val blockDurationMin by lazy { getPrefs().getInt("block_duration_min", 10) }
}
