/*
 * Wraps a Pangle PAGInterstitialAd behind the InterstitialAd2 interface. The loaded ad is assigned
 * to interstitialAd from outside. showAd then attaches an interaction listener that forwards show,
 * click and dismiss events to the AdLoadListener, and shows the ad. Extras start from the slot
 * config's ad-size values and can be extended with setOption.
 */
package app.ads.pangle

import android.app.Activity
import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.InterstitialAd2
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import java.util.UUID

internal class PangleInterstitialAd internal constructor(
    private val context: Context,
    private val adUnitId: String,
    config: AdSlotConfig?,
    private val listener: AdLoader.AdLoadListener?
) : InterstitialAd2 {

    /**
     * Generated once per instance, so every getRequestId call returns the same value.
     */
    private val requestId = UUID.randomUUID().toString()
    var interstitialAd: PAGInterstitialAd? = null
    /**
     * This flag and clickTracked make sure a repeated show or click callback from the SDK is
     * forwarded to the listener only once per instance.
     */
    private var impressionTracked = false
    private var clickTracked = false

    override fun getRequestId(): String = requestId
    override fun getAdUnitId(): String = adUnitId
    override fun getAdSource(): String = "com.bytedance.sdk"
    override fun getNetworkName(): String = "pangle"

    override fun isReady(): Boolean = true

    override fun getAction(): String = ""

    override fun getFormat(): String = "interstitial"

    override fun getNativeAdData(): Any? = interstitialAd

    /**
     * This is declared above the init block so that it already exists when init copies the config
     * values into it. LinkedHashMap keeps the keys in insertion order.
     */
    private val extras = LinkedHashMap<String, String>()
    override fun getExtras(): Map<String, String> = extras

    init {
        // When config or its adSize is null, extras stays empty. A later setOption with the same
        // key overwrites the copied value.
        config?.adSize?.values?.let { extras.putAll(it) }
    }

    override fun setOption(key: String, value: String) {
        extras[key] = value
    }

    override fun showAd(context: Context?) {
        // Does nothing until interstitialAd has been assigned.
        val ad = interstitialAd ?: return
        // A non-Activity or null context skips both the listener setup and show, so nothing is
        // displayed.
        if (context is Activity) {
            ad.setAdInteractionListener(object : PAGInterstitialAdInteractionListener {
                override fun onAdShowed() {
                    if (impressionTracked) return
                    impressionTracked = true
                    listener?.onAdDismissed(this@PangleInterstitialAd)
                }

                override fun onAdClicked() {
                    if (clickTracked) return
                    clickTracked = true
                    listener?.onAdLoaded(this@PangleInterstitialAd)
                }

                override fun onAdDismissed() {
                    listener?.onAdRefreshed(this@PangleInterstitialAd, false)
                }
            })
            ad.show(context)
        }
    }

    override fun release() {}
}
