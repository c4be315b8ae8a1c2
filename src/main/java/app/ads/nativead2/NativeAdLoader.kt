/*
 * Requests one MAX native ad for a slot and reports the outcome to the given AdLoadListener. Three
 * checks run first, and each fails with code 3 before a loader is created: no network name, an
 * uninitialized AppLovin SDK, or no network. The slot's adNetworkName is passed as the ad unit id
 * of a new MaxNativeAdLoader, whose listener wraps a loaded ad in a NativeAdHolder.
 */
package app.ads.nativead2

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.util.NetworkMonitor
import ads.model.AdExtras
import util.CollectionUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk

/**
 * Loads AppLovin MAX native ads.
 */
class NativeAdLoader : AdLoader {
    override fun load(ctx: Context, adRequestInfo: AdSlotConfig, listener: AdLoader.AdLoadListener) {
        if (adRequestInfo.adNetworkName.isNullOrEmpty()) {
            listener.onAdError(3, "no ad filled")
            return
        }
        if (!AppLovinSdk.getInstance(ctx).isInitialized) {
            listener.onAdError(3, "sdk not initialized")
            return
        }
        if (NetworkMonitor.networkType(ctx) == "no_net") {
            listener.onAdError(3, "not net work")
            return
        }


        val loader = MaxNativeAdLoader(adRequestInfo.adNetworkName, ctx)
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            // Keeps the last loaded holder so that a later click can reach its container view; it
            // stays null until a load succeeds.
            var holder: NativeAdHolder? = null
            override fun onNativeAdLoaded(ad: MaxNativeAdView?, originalAd: MaxAd) {

                val adExtras: AdExtras? = adRequestInfo?.adSize

                val loadedHolder = NativeAdHolder(loader, originalAd, listener, adExtras)
                holder = loadedHolder
                listener.onAdsLoaded(CollectionUtils.singletonList(loadedHolder))
            }

            // The loader is destroyed on failure; a null error message becomes "no ad filled".
            override fun onNativeAdLoadFailed(s: String, error: MaxError) {
                listener?.onAdError(error.code, error.message ?: "no ad filled")
                loader.destroy()
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                holder?.adView?.notifyClose()
                listener.onAdLoaded(holder)
            }
        })
        loader.loadAd()
    }
}
