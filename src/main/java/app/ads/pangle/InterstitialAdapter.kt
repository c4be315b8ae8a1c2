/*
 * Loads a Pangle interstitial for the slot's unit id, its adNetworkName. Three cases fail with
 * code 3 "no ad filled": a missing context, a missing or empty unit id, and a null ad in
 * onAdLoaded. Pangle's own errors pass their code and message on. A loaded ad goes into a
 * PangleInterstitialAd, which is handed over as a one-item list.
 */
package app.ads.pangle

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest

/** Loads a Pangle interstitial for the slot's unit id. */
class InterstitialAdapter : AdLoader {
    override fun load(context: Context?, config: AdSlotConfig?, listener: AdLoader.AdLoadListener?) {
        val unitId = config?.adNetworkName
        if (context == null || unitId.isNullOrEmpty()) {
            listener?.onAdError(3, "no ad filled")
            return
        }
        PAGInterstitialAd.loadAd(unitId, PAGInterstitialRequest(), object : PAGInterstitialAdLoadListener {
            override fun onAdLoaded(ad: PAGInterstitialAd?) {
                if (ad == null) {
                    listener?.onAdError(3, "no ad filled")
                } else {
                    val wrapper = PangleInterstitialAd(context, unitId, config, listener)
                    // The loaded ad is set on the wrapper before the listener receives it, so the
                    // wrapper holds it from then on.
                    wrapper.interstitialAd = ad
                    listener?.onAdsLoaded(listOf(wrapper))
                }
            }

            override fun onError(code: Int, message: String?) {
                listener?.onAdError(code, message)
            }
        })
    }
}
