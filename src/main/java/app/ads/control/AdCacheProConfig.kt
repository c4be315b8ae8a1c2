/*
 * Reads the ad_cache_pro section: a base cache request interval in seconds, plus an on/off switch,
 * a start count, a step and a cap for growing that interval. It also reads two placement lists,
 * parsed with the same empty-list fallback as the plain cache config. All values are lazy and
 * fixed per instance after the first read.
 */
package app.ads.control

import com.google.gson.reflect.TypeToken

/**
 * ad_cache_pro 广告缓存策略配置
 * 控制广告缓存时是否按照特定频率增加请求间隔与最大间隔
 */
class AdCacheProConfig : AdControlBaseConfig("ad_cache_pro") {

    /** 缓存请求间隔（秒） */
    val requestSec by lazy { config.getInt("req_sec", 100) }

    /**
     * Reads inter_placements; a missing key, a null parse or an exception all give an empty list.
     */
    val interPlacements by lazy {
        var placements: List<String> = emptyList()
        runCatching {
            val value = config.getValue("inter_placements")
            if (value != null) {
                val list = value.deserialize<List<String>>(object : TypeToken<List<String>>() {}.type)
                if (list != null) {
                    placements = list
                }
            }
        }
        placements
    }

    /**
     * Reads banner_250_placements with the same empty-list fallback.
     */
    val banner250Placements by lazy {
        var placements: List<String> = emptyList()
        runCatching {
            val value = config.getValue("banner_250_placements")
            if (value != null) {
                val list = value.deserialize<List<String>>(object : TypeToken<List<String>>() {}.type)
                if (list != null) {
                    placements = list
                }
            }
        }
        placements
    }

    /** 是否开启缓存间隔增长模式 */
    val isIncrease by lazy { config.getBoolean("is_increase", true) }

    /** 从第几次广告缓存加载开始使用增长间隔模式 */
    val increaseStartNum by lazy { config.getInt("increase_start_num", 2) }

    /** 每次增长间隔增加的秒数 */
    val increaseSec by lazy { config.getInt("increase_sec", 100) }

    /** 最大增长间隔（以秒为单位） */
    val maxSec by lazy { config.getInt("max_sec", 600) }

}
