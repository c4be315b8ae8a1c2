/*
 * Runs one of two deferred jobs, chosen by a type code, with three untyped arguments. Type 7
 * forwards a paid value to a parallel loader's load listener. Every other type loads a Vungle
 * banner. It picks the first unit id in the slot config that is not yet marked busy, marks it, and
 * starts the load with a listener attached. Failures go to the listener's onAdError with code 0 or
 * 3.
 */
package app.ads.task

import android.content.Context
import app.ads.CommonUtils
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads.vungle.VungleBannerAd
import app.ads.vungle.VungleBannerListener
import app.ads.vungle.VungleBannerLoader
import app.ads4.BaseAd2
import ad.loader.AdLoaderParallel
import ads.model.PaidValue
import com.vungle.ads.BannerAd
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleAds

class AdTaskRunnable(val type: Int,val p1:Any?,val p2:Any?,val p3:Any?) :
    Runnable {

    override fun run() {
        // Callers must pass arguments of the types each branch casts to. A mismatch throws when
        // the cast runs.
        @Suppress("UNCHECKED_CAST")
        when(type){
            // Types 0 to 6 were library-internal callbacks (EmojiCompat, AppLovin, ExoPlayer, InMobi)
            // that R8 merged here.
            7 -> {
                val adWaterfall = p1 as AdLoaderParallel
                val ad = p2 as BaseAd2
                val paidValue = p3 as PaidValue
                adWaterfall.loadListener?.onAdPaid(ad, paidValue)
            }
            //Vungle
            else -> {
                val listener =
                    p1 as AdLoader.AdLoadListener?
                val context =p2 as Context?
                val slotConfig =p3 as AdSlotConfig?
                var initialized = VungleAds.isInitialized()
                // If the SDK is not initialized, the job reports error code 0, logs it and returns
                // without loading.
                if (!initialized) {
                    listener?.onAdError(
                        0,
                        "Vungle SDK not initialized"
                    )
                    CommonUtils.logMediatorError(
                        "VungleAds",
                        "Vungle SDK not initialized"
                    )
                    return
                }
                // A missing context or slot config is reported with code 3, the same code as
                // having no usable unit.
                if (context == null || slotConfig == null) {
                    listener?.onAdError(
                        3,
                        "no ad filled"
                    )
                    return;
                }
                // first configured unit id whose state is unknown or 4
                val unitIds = slotConfig.unitid
                var vungleUnitId: String? = null
                // Example: unitid "a, b" where "a" is recorded as 1 and "b" has no entry. "a" is
                // skipped and "b" is chosen. Blank entries such as in "a,,b" are skipped.
                if (unitIds.isNotEmpty()) {
                    for (unitId in unitIds.split(",")) {
                        val trimmed = unitId.trim()
                        val state = VungleBannerLoader.statusByUnitId[trimmed]
                        if (trimmed.isNotEmpty() && (state == null || state == VungleBannerLoader.STATUS_NONE)) {
                            vungleUnitId = trimmed
                            break
                        }
                    }
                }

                if (vungleUnitId != null && vungleUnitId.isNotEmpty()) {
                    val bannerAd = VungleBannerAd(slotConfig, listener, vungleUnitId)
                    // Marks the unit as 1 before loading, so a later run skips it and takes the
                    // next id.
                    VungleBannerLoader.StatusRecorder.setStatus(1, bannerAd.unitId)

                    val vungleBanner: BaseAd = BannerAd(
                        context = context,
                        placementId = bannerAd.unitId,
                        adSize = bannerAd.bannerSizeLazy.value
                    )

                    // The listener is attached before load(), so no callback fires without it.
                    vungleBanner.adListener = VungleBannerListener(bannerAd)
                    vungleBanner.load()
                } else {
                    // Reached when every configured id is blank or already has a recorded state
                    // other than STATUS_NONE.
                    listener?.onAdError(
                        3,
                        "no ad filled"
                    )
                }
            }
        }
    }
}
