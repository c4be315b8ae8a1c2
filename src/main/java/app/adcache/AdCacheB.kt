package app.adcache

import app.ads.control.AdBlockConfig
import app.ads.control.AdCacheProConfig

/**
 * The timed cache of the larger banners: keeps the ad_cache_pro banner_250 placements loaded.
 */
class AdCacheB : AdCacheBase() {
    override val isBlocked: Boolean
        get() = AdBlockConfig.isLowRamDevice()

    override fun getPlacements(): List<String> = AdCacheProConfig().banner250Placements

    override val cacheKey: String = "pro_cache_banner"
}
