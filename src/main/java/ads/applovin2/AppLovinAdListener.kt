/*
 * Bridges AppLovin app-open ad callbacks to the app's AdLoadListener. A successful load wraps the
 * ad in an AppLovinOpenAd and remembers it in parentAd. Later display, hide, click and failure
 * events then forward that wrapper to the listener or run its close callback.
 */
package ads.applovin2

import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd

class AppLovinAdListener(
    private val listener: AdLoader.AdLoadListener?,
    private val ad: MaxAppOpenAd,
    private val config: AdSlotConfig?
) : MaxAdListener {

    /**
     * Null until onAdLoaded runs, so any earlier event passes null to the listener.
     */
    var parentAd: AppLovinOpenAd? = null

    override fun onAdLoaded(ad: MaxAd) {
        val openAd = AppLovinOpenAd(this.ad, ad, config?.adSize, listener)
        parentAd = openAd
        listener?.onAdsLoaded(listOf(openAd))
    }

    override fun onAdDisplayed(ad: MaxAd) {
        listener?.onAdDismissed(parentAd)
    }

    override fun onAdHidden(ad: MaxAd) {
        listener?.onAdRefreshed(parentAd, false)
        parentAd?.closeCallback?.run()
    }

    override fun onAdClicked(ad: MaxAd) {
        listener?.onAdLoaded(parentAd)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        listener?.onAdError(error.code, error.message ?: "no ad filled")
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        parentAd?.closeCallback?.run()
    }
}
