package app.ads.vungle

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads.CommonUtils
import com.vungle.ads.BannerAd
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleAds
import threading.ThreadUtils

/**
 * Banner of vungle
 */
class VungleBannerLoader: AdLoader {

    companion object {
        const val STATUS_LOADING = 1
        const val STATUS_LOADED = 2
        const val STATUS_SHOWING = 3
        const val STATUS_NONE = 4

        /**
         * This holds the latest status for each unit id. Entries are overwritten and never
         * removed.
         */
        val statusByUnitId = LinkedHashMap<String, Int>()
    }

    override fun load(context: Context?, config: AdSlotConfig?, listener: AdLoader.AdLoadListener?) {
        // The load is handed to ThreadUtils, so this call returns at once.
        ThreadUtils.execute { loadBanner(listener, context, config) }
    }

    /**
     * Loads a banner for the first unit id of the slot that isn't loading, loaded or showing: error
     * code 0 means the SDK is not initialized, and 3 means no ad was filled.
     */
    private fun loadBanner(listener: AdLoader.AdLoadListener?, context: Context?, slotConfig: AdSlotConfig?) {
        if (!VungleAds.isInitialized()) {
            listener?.onAdError(0, "Vungle SDK not initialized")
            CommonUtils.logMediatorError("VungleAds", "Vungle SDK not initialized")
            return
        }
        // A missing context or slot is reported as no fill rather than thrown.
        if (context == null || slotConfig == null) {
            listener?.onAdError(3, "no ad filled")
            return
        }
        // Example: unitid "u1,u2" with u1 loading and u2 untracked selects u2. Blank entries are
        // skipped, and an empty list leads to no fill.
        val unitIds = slotConfig.unitid.orEmpty()
        var vungleUnitId: String? = null
        for (unitId in unitIds.split(",")) {
            val trimmed = unitId.trim()
            val state = statusByUnitId[trimmed]
            if (trimmed.isNotEmpty() && (state == null || state == STATUS_NONE)) {
                vungleUnitId = trimmed
                break
            }
        }
        if (vungleUnitId.isNullOrEmpty()) {
            listener?.onAdError(3, "no ad filled")
            return
        }
        val adConfig = VungleBannerAd(slotConfig, listener, vungleUnitId)
        // The unit is marked as loading first, so another run in the meantime skips it.
        StatusRecorder.setStatus(STATUS_LOADING, adConfig.unitId)
        val bannerAd: BaseAd = BannerAd(context = context, placementId = adConfig.unitId, adSize = adConfig.bannerSizeLazy.value)
        bannerAd.adListener = VungleBannerListener(adConfig)
        bannerAd.load()
    }

    internal object StatusRecorder {
        fun setStatus(status: Int, unitId: String) {
            statusByUnitId[unitId] = status
        }
    }
}
