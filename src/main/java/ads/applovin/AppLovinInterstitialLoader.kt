/*
 * Loads an AppLovin MAX interstitial for an ad slot and reports the outcome to an AdLoadListener.
 * load checks its inputs, SDK initialization and connectivity in turn. Each failed check reports a
 * numeric error code and returns before any SDK request is made. Otherwise it builds a
 * MaxInterstitialAd, attaches an anonymous listener and starts the load. On success that listener
 * wraps the ad in an InterstitialAdWrapper, keeps it for later callbacks and passes it on as a
 * one-element list.
 */
package ads.applovin

import app.ads.adapter.AdLoader
import app.ads.adapter.AdLoader.AdLoadListener
import app.ads.adapter.AdSlotConfig
import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import app.util.NetworkMonitor

/**
 * activityProvider may be null or return null; when it returns an Activity, that Activity is
 * handed to the SDK instead of the passed context.
 */
class AppLovinInterstitialLoader(private val activityProvider: (() -> Activity?)?) : AdLoader {
    override fun load(
        context: Context?,
        adSlot: AdSlotConfig?,
        adLoadListener: AdLoadListener
    ) {
        if (context == null || adSlot == null) {
            adLoadListener.onAdError(6, "adRequest or adUnitId is null")
            return
        }
        // The ad unit id comes from adNetworkName; a null value becomes empty and is rejected with
        // the same code 6 as a null slot.
        val adUnitId: String = adSlot.adNetworkName ?: ""
        if (adUnitId.isEmpty()) {
            adLoadListener.onAdError(6, "adRequest or adUnitId is null")
            return
        }
        if (!AppLovinSdk.getInstance(context).isInitialized) {
            adLoadListener.onAdError(15, "no init")
            return
        }
        val netWork = NetworkMonitor.getNetworkType(context)
        // Only the exact string "no_net" counts as offline; any other network type lets the load
        // go ahead.
        if (netWork == "no_net") {
            adLoadListener.onAdError(2, "not net work")
            return
        }
        var listenerContext: Context = context
        val activity = this.activityProvider?.invoke()
        if (activity != null) {
            listenerContext = activity
        }
        val interstitial = MaxInterstitialAd(adUnitId, listenerContext)
        val listener: MaxAdListener = object : MaxAdListener {
            // Stays null until onAdLoaded runs, so any callback that arrives earlier passes null
            // to the listener.
            var loadedAd: InterstitialAdWrapper? = null
            override fun onAdClicked(ad: MaxAd) {
                adLoadListener.onAdLoaded(loadedAd)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            }

            override fun onAdDisplayed(ad: MaxAd) {
                adLoadListener.onAdDismissed(loadedAd)
            }

            override fun onAdHidden(ad: MaxAd) {
                adLoadListener.onAdRefreshed(loadedAd, false)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                val code = error.code
                val message = error.message
                // Code and message come straight from MaxError; a null message is replaced with
                // "no ad filled".
                adLoadListener.onAdError(code, message ?: "no ad filled")
            }

            override fun onAdLoaded(ad: MaxAd) {
                val adExtras = adSlot.adSize
                val wrapper = InterstitialAdWrapper(interstitial, ad, adExtras, adLoadListener)
                loadedAd = wrapper
                adLoadListener.onAdsLoaded(listOf(wrapper))
            }
        }
        // The listener is attached before loadAd so the load result reaches it.
        interstitial.setListener(listener)
        interstitial.loadAd()
    }
}
