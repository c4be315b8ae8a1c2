/*
 * Reads the placement ID lists that ad caching uses for each ad format from the ad_cache section
 * of the remote config. Each property lazily reads one key and parses its value as a JSON list of
 * strings with Gson. It falls back to an empty list when the key is absent, the parse gives null,
 * or any step throws. Each value is computed once per instance, on first access.
 */
package app.ads.control

import com.google.gson.reflect.TypeToken

/**
 * ad_cache 广告缓存配置
 * 用于广告位缓存策略管理，包括不同类型广告的缓存列表
 */
class AdCacheConfig : AdControlBaseConfig("ad_cache") {

    /**
     * 插屏缓存广告
     */
    val interPlacements by lazy {
        // Starts empty, so a missing key, a null parse result or a thrown error all leave an empty
        // list.
        var placements: List<String> = emptyList()
        // runCatching swallows any exception, so malformed remote JSON yields an empty list
        // instead of a crash.
        runCatching {
            val value = config.getValue("inter")
            if (value != null) {
                // The anonymous TypeToken subclass keeps the generic List<String> type at runtime,
                // which a plain class literal would lose to erasure.
                val list = value.deserialize<List<String>>(object : TypeToken<List<String>>() {}.type)
                if (list != null) {
                    placements = list
                }
            }
        }
        // The last expression becomes the lazy value and is cached for the life of this instance.
        placements
    }


    /**
     * 开屏缓存广告位 ID
     */
    val openPlacements by lazy {
        // Same empty-list fallback as interPlacements, reading the open_ad key.
        var placements: List<String> = emptyList()
        runCatching {
            val value = config.getValue("open_ad")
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
     * 原生缓存广告位 ID
     */
    val nativePlacements by lazy {
        // Same fallback as interPlacements, reading the native key.
        var placements: List<String> = emptyList()
        runCatching {
            val value = config.getValue("native")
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
     * 50 dp 高度横幅（Banner 50）缓存广告位 ID
     */
    val banner50Placements  by lazy {
        // Same fallback, reading the banner_50 key.
        var placements: List<String> = emptyList()
        runCatching {
            val value = config.getValue("banner_50")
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
     * 250 dp 高度横幅（Medium Rectangle / Banner 250）缓存广告位 ID
     */
    val banner250Placements by lazy {
        // Same fallback, reading the banner_250 key.
        var placements: List<String> = emptyList()
        runCatching {
            val value = config.getValue("banner_250")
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
     * 激励广告缓存广告位 ID
     */
    val rewardPlacements by lazy {
        // Same fallback, reading the reward key; an empty list means no reward placements are
        // listed.
        var placements: List<String> = emptyList()
        runCatching {
            val value = config.getValue("reward")
            if (value != null) {
                val list = value.deserialize<List<String>>(object : TypeToken<List<String>>() {}.type)
                if (list != null) {
                    placements = list
                }
            }
        }
        placements
    }

}
