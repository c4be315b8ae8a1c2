/*
 * Wraps a Chartboost rewarded ad as a FullscreenAd2, giving the ad layer its network, format, unit
 * id, a random request id made once per instance, and an extras map seeded from the slot config's
 * adSize values. The rewarded ad object is set from outside through the public ad field. show
 * stores the callback, then shows that ad only if the field is set, the feature toggle is on and
 * the ad's sdk check passes.
 */
package ad.chartboost

import android.app.Activity
import toggles.FeatureToggles
import app.ads4.FullscreenAd2
import app.ads.adapter.AdSlotConfig
import app.ads.adapter.AdLoader
import ads2.BooleanCallback
import java.util.UUID
import rewarded.ChartboostRewardedAd

class ChartboostRewardAd(val request: AdSlotConfig?, val listener: AdLoader.AdLoadListener?) :
    FullscreenAd2 {

    private val extras: MutableMap<String, String> by lazy(LinkedMapSupplier)
    private val requestId = UUID.randomUUID().toString()

    var closed = false
    var shown = false
    var rewarded = false
    var ad: ChartboostRewardedAd? = null
    var callback: ((Boolean) -> Unit)? = null

    /**
     * Reading extras here builds the map during construction, so the adSize entries come first in
     * insertion order, and a later setOption with the same key overwrites them.
     */
    init {
        request?.adSize?.values?.let {
            extras.putAll(it)
        }
    }

    override fun getNetworkName(): String {
        return "Chartboost"
    }

    override fun getAdSource(): String {
        return "com.chartboost.sdk"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String? {
        return request?.adNetworkName
    }

    override fun getFormat(): String {
        return "reward"
    }

    override fun getRequestId(): String {
        return requestId
    }

    override fun getExtras(): Map<String, String> {
        return extras
    }

    override fun setOption(key: String, value: String) {
        extras[key] = value
    }

    override fun getNativeAdData(): Any? {
        return ad
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun release() {
    }

    override fun show(activity: Activity, callback: BooleanCallback) {
        this.callback = callback
        ad?.let {
            // With the toggle off the ad is never shown, but the callback has already been stored
            // above.
            val isReady = if (FeatureToggles.isEnabled()) {
                it.sdk.i()
            } else {
                false
            }
            if (isReady) {
                it.show()
            }
        }
    }
}
