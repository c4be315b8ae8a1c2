/*
 * Tracks which ad placements a screen uses and whether its banner is ready. On creation it checks
 * on the IO dispatcher whether the placement is native with its banner switch on, and if so adds
 * the feed banner placement. updatePlacement repeats that check on the calling thread.
 * reportPlacements then preloads both placements.
 */
package ads2

import app.ads.control.BannerAdConfig
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.snapshots.SnapshotStateList

open class AdViewModel(placementId: String = "") : ViewModel() {

    var placement = placementId

    var feedPlacement = ""

    var bannerReady = false

    init {
        viewModelScope.launch {
            val enabled = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                AdPlacementTypes.isNative(placementId) && BannerAdConfig(placementId).bannerSwitch
            }
            // Drops the result if updatePlacement changed the placement while the check ran, so a
            // stale check cannot set the feed banner.
            if (enabled && placement == placementId) {
                feedPlacement = "music_feed_banner"
            }
        }
    }

    val showBanner = mutableStateOf(false)

    fun reportPlacements() {
        // An empty string means no placement, so nothing is preloaded for it.
        if (feedPlacement.isNotEmpty()) {
            AdManager.preloadAd(feedPlacement)
        }
        if (placement.isNotEmpty()) {
            AdManager.preloadAd(placement)
        }
    }


    fun markBannerReady() {
        if (placement.isNotEmpty()) {
            bannerReady = true
        }
    }

    fun updatePlacement(placement: String) {
        this.placement = placement
        // feedPlacement is never cleared here, so a later non-native placement keeps an earlier
        // feed banner.
        if (AdPlacementTypes.isNative(placement) && BannerAdConfig(placement).bannerSwitch) {
            feedPlacement = "music_feed_banner"
        }
    }


    object AdDestroyer {
        /**
         * Each element is cast to AdItem; any throw ends the loop and is swallowed.
         */
        fun destroyAll(adList: SnapshotStateList<*>) {
            try {
                adList.forEach {
                    (it as AdItem).destroy()
                }
            } catch (e: Throwable){
            }
        }
    }
}
