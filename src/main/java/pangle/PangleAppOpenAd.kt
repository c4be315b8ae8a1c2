/*
 * Wraps one Pangle app open ad behind the InterstitialAd2 interface. AppOpenLoadCallback fills ad
 * after a load, and showAd attaches an interaction listener and shows the ad on an Activity. The
 * first show and the first click each call the load listener once. Every dismissal calls
 * onAdRefreshed with false. Extras come from the slot config's adSize values and from setOption.
 */
package pangle

import android.app.Activity
import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.InterstitialAd2
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import java.util.UUID

class PangleAppOpenAd(
    private val context: Context,
    private val adUnitId: String,
    adLoadConfig: AdSlotConfig?,
    val listener: AdLoader.AdLoadListener?
) :
    InterstitialAd2 {
    /**
     * These flags are set on the first onAdShowed and onAdClicked and never reset, so repeated
     * callbacks are ignored for the life of this object.
     */
    private var shown = false
    private var clicked = false
    var ad: PAGAppOpenAd? = null
    private val extraMap: MutableMap<String, String> by lazy { mutableMapOf() }

    override fun getExtras(): MutableMap<String, String> {
        return extraMap
    }

    override fun isReady(): Boolean = true

    override fun destroy() {
    }

    override fun getAdUnitId(): String = adUnitId
    override fun getAdSource(): String = "com.bytedance.sdk"

    /**
     * Fixed per instance, so every getRequestId call returns the same random UUID.
     */
    private val requestId: String = UUID.randomUUID().toString()
    override fun getRequestId(): String = requestId
    override fun getNetworkName(): String = "pangle"
    override fun getAction(): String? = ""
    override fun getFormat(): String = "open_ad"

    override fun setOption(key: String, value: String) {
        extraMap[key] = value
    }

    override fun getNativeAdData(): Any? = ad

    /**
     * Nothing is added when the config, adSize or values is null. A later setOption with the same
     * key overwrites the copied value.
     */
    init {
        adLoadConfig?.adSize?.values?.let { values ->
            extraMap.putAll(values)
        }
    }

    override fun showAd(context: Context) {
        // Does nothing until a load has set ad, or when the given context is not an Activity.
        ad?.let { ad ->
            if (context is Activity) {
                ad.setAdInteractionListener(object : PAGAppOpenAdInteractionListener {
                    override fun onAdShowed() {
                        if (shown) {
                            return
                        }
                        shown = true
                        listener?.onAdDismissed(this@PangleAppOpenAd)
                    }


                    override fun onAdClicked() {
                        if (clicked) {
                            return
                        }
                        clicked = true
                        listener?.onAdLoaded(this@PangleAppOpenAd)
                    }


                    override fun onAdDismissed() {
                        listener?.onAdRefreshed(this@PangleAppOpenAd, false)
                    }
                })
                ad.show(context)
            }
        }
    }
}
