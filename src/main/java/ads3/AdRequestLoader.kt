/*
 * Builds an AdMob native AdLoader, wraps each filled ad as an AdmobNativeAd for the listener, and
 * shares an AdHolder with the AdmobAdListener so that listener can reach the ad once it has
 * loaded.
 */
package ads3

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdLoader as AdmobLoader

/**
 * Loads an AdMob native ad for the slot's unit id ([asBanner]: for a banner slot drawn with a
 * native layout).
 */
class AdRequestLoader(private val asBanner: Boolean) : AdLoader {
    override fun load(context: Context?, config: AdSlotConfig?, listener: AdLoader.AdLoadListener?) {
        val unitId = config?.adNetworkName
        if (context == null || unitId.isNullOrEmpty()) {
            listener?.onAdError(6, "adRequest or adUnitId is null")
            return
        }
        val holder = AdHolder()
        AdmobLoader.Builder(context, unitId)
            .forNativeAd { nativeAd ->
                val ad = AdmobNativeAd(nativeAd, listener, config)
                // The holder starts empty and is filled only here, so AdmobAdListener sees a null
                // loader until a native ad arrives.
                holder.loader = ad
                listener?.onAdsLoaded(listOf(ad))
            }
            .withAdListener(AdmobAdListener(listener, holder))
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
