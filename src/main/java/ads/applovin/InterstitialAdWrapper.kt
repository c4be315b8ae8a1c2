/*
 * Adapts one loaded MAX interstitial to the app's InterstitialAd2 interface. Construction fills
 * the extras map from the MaxAd and the slot placement, then registers a revenue listener on the
 * interstitial. After that, the getters report fixed network, source and format strings, the SDK's
 * ad unit id and readiness. showAd and destroy act on that same MaxInterstitialAd.
 */
package ads.applovin

import ads.model.AdExtras
import app.ads.adapter.AdLoader.AdLoadListener
import app.ads4.InterstitialAd2
import android.app.Activity
import android.content.Context
import ads.model.PaidValue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import app.ads.applovin.MaxAdInfo
import java.util.UUID

class InterstitialAdWrapper(
    interstitialAd: MaxInterstitialAd,
    ad: MaxAd?,
    adExtras: AdExtras?,
    private val callback: AdLoadListener?
) : InterstitialAd2 {
    private val interstitial: MaxInterstitialAd = interstitialAd

    /**
     * Declared before init so MaxAdInfo.fill writes into this map. getExtras returns this same map, so
     * later setOption writes show through.
     */
    @get:JvmName("getExtrasMap")
    private val extras by lazy { mutableMapOf<String, String>() }

    init {
        MaxAdInfo.fill(extras, ad, adExtras?.placement)
        interstitial.setRevenueListener { paid -> callback?.onAdFailed(this, MaxAdInfo.paidValue(paid)) }
    }
    /**
     * A fresh random UUID per wrapper, so two ads loaded for the same ad unit still get different
     * request ids.
     */
    private val requestId: String = UUID.randomUUID().toString()
    override fun getRequestId(): String {
        return requestId
    }

    override fun getNetworkName(): String {
        return "applovin"
    }

    override fun getAdSource(): String {
        return "com.applovin.sdk"
    }

    override fun getAction(): String {
        // Always empty for this ad type.
        return ""
    }

    override fun getAdUnitId(): String {
        return interstitial.adUnitId
    }

    override fun getFormat(): String {
        return "interstitial"
    }

    override fun getExtras(): Map<String, String> {
        return extras
    }

    override fun setOption(key: String, value: String) {
        extras[key] = value
    }

    /**
     * Returns the SDK interstitial object itself, typed as Any.
     */
    override fun getNativeAdData(): Any {
        return interstitial
    }

    override fun isReady(): Boolean {
        return interstitial.isReady
    }

    override fun destroy() {
        // Releases the underlying interstitial.
        interstitial.destroy()
    }

    override fun showAd(context: Context) {
        // Needs both a ready ad and an Activity context; otherwise the call silently does nothing.
        if (interstitial.isReady && context is Activity) {
            interstitial.showAd(context)
        }
    }
}
