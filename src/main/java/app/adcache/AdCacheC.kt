package app.adcache

import ads2.AdPlacementTypes
import app.ads.control.AdBlockConfig
import app.ads.control.AdCacheProConfig

/**
 * The timed cache of interstitials: keeps the ad_cache_pro inter placements loaded, and offers
 * them to any interstitial placement that has no ad of its own.
 */
class AdCacheC : AdCacheBase() {
    override val isBlocked: Boolean
        get() = AdBlockConfig.isLowRamDevice()

    override fun getPlacements(): List<String> = AdCacheProConfig().interPlacements

    override val cacheKey: String = "pro_cache_inter"

    /** The cached placements that can stand in for [placement]. */
    fun getPlacements(placement: String): List<String> =
        if (AdPlacementTypes.isInterstitial(placement)) getPlacements() else emptyList()
}
