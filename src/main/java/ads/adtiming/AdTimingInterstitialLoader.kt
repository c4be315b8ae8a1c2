/*
 * Checks preconditions in order and reports the first failure as error -1 with a short reason.
 * When every check passes, it returns one ad built from the slot at once, with no network fetch.
 */
package ads.adtiming

import android.content.Context
import android.os.Build
import app.ads.adapter.AdLoader
import app.ads.adapter.AdLoader.AdLoadListener
import app.ads.adapter.AdSlotConfig
import app.ads.control.AdTimingConfig

class AdTimingInterstitialLoader : AdLoader {

    override fun load(
        context: Context?,
        request: AdSlotConfig?,
        callback: AdLoadListener
    ) {
        // API 23 and below are refused, so API 24 or newer is required.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            callback.onAdError(-1, "sdk_low")
            return
        }
        if (context == null) {
            callback.onAdError(-1, "context null")
            return
        }

        if (request == null || request.unitid.isEmpty()) {
            callback.onAdError(-1, "request info is null")
            return
        }

        // A fresh config is read on each load, and an empty url blocks the ad.
        val adTiming = AdTimingConfig()
        if (adTiming.url.isEmpty()) {
            callback.onAdError(-1, "cfg url empty")
            return
        }

        val list = listOf(AdTimingInterstitialAd(request, callback, request.unitid))
        callback.onAdsLoaded(list)
    }
}
