/*
 * Wraps a loaded InMobi interstitial as an InterstitialAd2 that reports fixed network, source and
 * format strings and takes readiness straight from the wrapped ad. Extras start as a copy of the
 * slot's adSize values, and setOption then changes them in place, so getExtras returns that same
 * live map.
 */
package app.ads.inmobi

import android.content.Context
import app.ads.adapter.AdSlotConfig
import app.ads4.InterstitialAd2
import com.inmobi.ads.InMobiInterstitial
import java.util.UUID

class InmobiInterstitialAd(val interstitialAd: InMobiInterstitial, val adRequest: AdSlotConfig?) : InterstitialAd2 {
    @get:JvmName("getExtrasMap")
    private val extras: MutableMap<String, String> by lazy {
        LinkedHashMap<String, String>().apply {
            adRequest?.adSize?.values?.let {
                putAll(it)
            }
        }
    }
    private val requestId: String = UUID.randomUUID().toString()

    override fun getRequestId(): String {
        return requestId
    }

    override fun getExtras(): MutableMap<String, String> {
        return extras
    }

    override fun getNetworkName(): String {
        return "inmobi_sdk"
    }

    override fun getAdSource(): String {
        return "com.inmobi.sdk"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String? {
        return adRequest?.unitid
    }

    override fun getFormat(): String {
        return "interstitial"
    }

    override fun setOption(key: String , value:String) {
        extras[key] = value
    }

    override fun getNativeAdData(): Any? {
        return interstitialAd
    }

    /**
     * Nothing happens when the ad is not ready. The context is not used.
     */
    override fun showAd(context:Context) {
        if (interstitialAd.isReady) {
            interstitialAd.show()
        }
    }

    override fun isReady(): Boolean {
        return interstitialAd.isReady
    }

    override fun destroy() {
    }
}
