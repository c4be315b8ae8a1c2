/*
 * Maps an ad placement to the cache ids configured for its ad type, then uses that list to start
 * preloads and to find a ready ad through getPlacementIds.
 */
package app.adcache

import ads2.AdManager
import ads2.AdPlacementTypes
import app.ads.control.AdCacheConfig

class AdPlacementRouter : AudioIdMapCache {
    /**
     * Starts one AdManager preload per configured id, passing i and the original placement along;
     * returns false when the type has no ids.
     */
    override fun preload(i: Int, placement: String): Boolean {
        val ids: List<String> = getPlacementIds(placement)
        if (ids.isEmpty()) {
            return false
        }
        for (placementId in ids) {
            AdManager.launchPreload(i, placementId, placement, false)
        }
        return true
    }

    /** The first of the placement's cache ids that has an ad ready, or null. */
    fun getPlacement(placement: String, check: Boolean): String? =
        getPlacementIds(placement).firstOrNull { it.isNotEmpty() && AdManager.hasAdAvailable(it, false, check) }

    fun hasPlacement(placement: String, check: Boolean): Boolean = getPlacement(placement, check) != null

    companion object {
        @JvmStatic
        fun getPlacementIds(placement: String): List<String> {
            // A fresh config is built per call and the first matching type check wins; unknown
            // types get an empty list, so preload returns false and getPlacement gives null.
            val config = AdCacheConfig()
            return when {
                AdPlacementTypes.isInterstitial(placement) -> config.interPlacements
                AdPlacementTypes.isAppOpen(placement) -> config.openPlacements
                AdPlacementTypes.isNative(placement) -> config.nativePlacements
                AdPlacementTypes.isBanner250(placement) -> config.banner250Placements
                AdPlacementTypes.isBanner50(placement) -> config.banner50Placements
                AdPlacementTypes.isReward(placement) -> config.rewardPlacements
                else -> emptyList()
            }
        }
    }
}
