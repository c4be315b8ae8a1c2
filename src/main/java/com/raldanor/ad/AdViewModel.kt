/*
 * Holds the ad placement id for a screen and derives a banner placement from it. When the id is a
 * native placement whose BannerAdConfig has bannerSwitch on, "music_feed_banner" is also
 * requested. That check runs in init and again on every id change. loadAd preloads whichever ids
 * are non-empty, and refreshAd only raises a flag.
 */
package com.raldanor.ad

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads2.AdPlacementTypes
import app.ads.control.BannerAdConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads2.AdManager

open class AdViewModel(adPlacementId: String = "") : ViewModel() {
    var adPlacementId: String = adPlacementId
        set(value) {
            field = value
            if (AdPlacementTypes.isNative(adPlacementId) && BannerAdConfig(adPlacementId).bannerSwitch) {
                bannerAdPlacementId = "music_feed_banner"
            }
        }

    var bannerAdPlacementId: String = ""
        private set

    /**
     * Nothing in this class sets it back to false.
     */
    var refreshAd: Boolean = false

    init {
        // This runs in a coroutine, so the banner id can still be empty if loadAd runs right after
        // construction.
        viewModelScope.launch(Dispatchers.IO) {
            if (AdPlacementTypes.isNative(adPlacementId) && BannerAdConfig(adPlacementId).bannerSwitch) {
                bannerAdPlacementId = "music_feed_banner"
            }
        }
    }

    var pageShowing: MutableState<Boolean> = mutableStateOf(false)
    fun loadAd() {
        //loadBannerAd
        if (bannerAdPlacementId.isNotEmpty()) {
            AdManager.preloadAd(bannerAdPlacementId)
        }
        if (adPlacementId.isNotEmpty()) {
            AdManager.preloadAd(adPlacementId)
        }
    }

    fun refreshAd() {
        if (adPlacementId.isNotEmpty()) {
            refreshAd = true
        }
    }

    /** The pull-to-refresh hook of a list screen; MusicListViewModel overrides it. */
    open fun onRefresh() {}
}
