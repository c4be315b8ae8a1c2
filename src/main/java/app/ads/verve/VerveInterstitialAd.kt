/*
 * Wraps a HyBid interstitial and owns it from creation on. Building this object already creates
 * the HyBid ad with a listener bound to this wrapper, but nothing is fetched until load is called.
 * Results come back through VerveInterstitialListener, which hands this same wrapper to the
 * AdLoadListener, so callers keep one object across load, show and destroy. Extras are a lazily
 * built copy of the slot's adSize values that setOption updates in place.
 */
package app.ads.verve

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.InterstitialAd2
import util.CollectionUtils
import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd
import java.util.UUID

class VerveInterstitialAd(context: Context, private val adRequest: AdSlotConfig, listener: AdLoader.AdLoadListener) : InterstitialAd2 {
    @get:JvmName("getExtrasMap")
    private val extras: MutableMap<String, String> by lazy {
        LinkedHashMap<String, String>().apply {
            adRequest.adSize?.values?.let {
                putAll(it)
            }
        }
    }

    private val requestId: String = UUID.randomUUID().toString()
    private val  hyBidAd: HyBidInterstitialAd = HyBidInterstitialAd(context, adRequest.unitid, VerveInterstitialListener(listener, this))

    override fun getRequestId(): String {
        return requestId
    }

    override fun getExtras(): MutableMap<String, String> {
        return extras
    }

    override fun getNetworkName(): String {
        return "verve_group"
    }

    override fun getAdSource(): String {
        return "net.pubnative.lite.sdk"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String {
        return  adRequest.unitid
    }

    override fun getFormat(): String {
        return "interstitial"
    }

    override fun setOption(key: String , value:String) {
        extras[key] = value
    }

    override fun getNativeAdData(): Any? {
        return hyBidAd
    }

    /** Starts loading the HyBid ad; the listener hears the result. */
    fun load() = hyBidAd.load()

    /**
     * If the ad is not ready this does nothing, so calling it before a load completes has no
     * effect.
     */
    override fun showAd(context: Context) {
        if (hyBidAd.isReady) {
            hyBidAd.show()
        }
    }

    override fun isReady(): Boolean {
        return hyBidAd.isReady
    }

    /**
     * destroy is passed on to the HyBid ad, unlike the InMobi wrapper, whose destroy is empty.
     */
    override fun destroy() {
        hyBidAd.destroy()
    }


    class VerveInterstitialListener(private val listener: AdLoader.AdLoadListener?, private val ad: VerveInterstitialAd) : HyBidInterstitialAd.Listener {

        override fun onInterstitialDismissed() {
            listener?.onAdRefreshed(ad, false)
        }

        override fun onInterstitialClick() {
            listener?.onAdLoaded(ad)
        }

        override fun onInterstitialImpression() {
            listener?.onAdDismissed(ad)
        }

        override fun onInterstitialLoadFailed(throwable: Throwable?) {
            // The code is -1 because no status is given. The message falls back to a fixed text
            // when the throwable or its message is null.
            listener?.onAdError(-1, throwable?.message ?: "no ad filled")
        }

        override fun onInterstitialLoaded() {
            listener?.onAdsLoaded(CollectionUtils.toSingletonList(ad))
        }
    }
}
