package app.adcache

import ads2.AdManager
import androidx.appcompat.widget.l_2
import app.ads.control.AdCacheConfig

class AdPlacementRouter : AudioIdMapCache {
    override fun preload(i: Int, placement: String): Boolean {
        val ids: List<String> = getPlacementIds(placement)
        // An unmatched placement or an empty id list returns false and starts no preload.
        if (ids.isEmpty()) {
            return false
        }
        // Every id in the list is preloaded, not only the first.
        for (placementId in ids) {
            AdManager.launchPreload(i, placementId, placement, false)
        }
        return true
    }

    companion object {
        @JvmStatic
        fun getPlacementIds(placement: String): List<String> {
            val config = AdCacheConfig()
            // Checks run in this order and the first match wins, so only one list is ever
            // returned.
            return when {
                l_2.x(placement) -> config.getInterPlacements()
                l_2.z(placement) -> config.getOpenPlacements()
                l_2.y(placement) -> config.getNativePlacements()
                l_2.v(placement) -> config.getBanner250Placements()
                l_2.w(placement) -> config.getBanner50Placements()
                l_2.A(placement) -> config.getRewardPlacements()
                else -> emptyList()
            }
        }
    }
}
