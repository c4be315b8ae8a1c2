/*
 * Loads an AdMob interstitial for a slot and reports each outcome to the listener. A missing
 * context or unit id fails at once with code 6. A load failure passes AdMob's own code and message
 * on. A loaded ad is wrapped in AdMobInterstitial and handed over as a one-item list.
 */
package app.ads.admob

import android.content.Context
import app.activity.ActivityProvider
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Loads an AdMob interstitial for the slot's unit id; its wrapper shows it on the activity that
 * [activityProvider] gives when it is shown without one.
 */
class InterstitialAdLoader(private val activityProvider: ActivityProvider?) : AdLoader {
    override fun load(context: Context?, config: AdSlotConfig?, listener: AdLoader.AdLoadListener?) {
        // The unit id comes from the slot's adNetworkName, and an empty one counts as missing.
        val unitId = config?.adNetworkName
        if (context == null || unitId.isNullOrEmpty()) {
            listener?.onAdError(6, "adRequest or adUnitId is null")
            return
        }
        InterstitialAd.load(context, unitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                listener?.onAdError(error.code, error.message)
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                val wrapper = AdMobInterstitial(ad, config.adSize, activityProvider, listener)
                // The full-screen callback is set before the listener gets the wrapper, so a show
                // started from onAdsLoaded already reports its click and shown events.
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        listener?.onAdClicked(wrapper)
                    }

                    override fun onAdShowedFullScreenContent() {
                        listener?.onAdShown(wrapper)
                    }

                    // A dismiss and a failed show report the same way: onAdRefreshed with false.
                    override fun onAdDismissedFullScreenContent() {
                        listener?.onAdRefreshed(wrapper, false)
                    }

                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                        listener?.onAdRefreshed(wrapper, false)
                    }
                }
                listener?.onAdsLoaded(listOf(wrapper))
            }
        })
    }
}
