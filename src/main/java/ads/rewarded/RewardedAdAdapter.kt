/*
 * Wraps a HyBid rewarded ad as a fullscreen ad for the app's ad layer. The HyBid ad is built
 * lazily on first access from the slot's unit id, with a RewardListener bound to this adapter.
 * isReady, show and getAd all use that single instance. Extras start as a copy of the slot size's
 * extras and grow through putExtra.
 */
package ads.rewarded

import android.app.Activity
import android.content.Context
import ads2.BooleanCallback
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.FullscreenAd2
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd
import java.util.UUID

class RewardedAdAdapter(private val context: Context,
                        private val adRequestInfo: AdSlotConfig,
                        @JvmField val options: AdLoader.AdLoadListener?): FullscreenAd2 {

    @JvmField
    var isLoaded = false
    var callback: ((Boolean) -> Unit)? = null
    /**
     * Fixed for the adapter's lifetime, so every getRequestId call returns the same random UUID.
     */
    private val requestId = UUID.randomUUID().toString()
    @get:JvmName("getExtrasMap")
    private val extras: MutableMap<String, String> by lazy {
        val map = mutableMapOf<String, String>()
        // A slot with no adSize starts with an empty map.
        map.putAll(adRequestInfo.adSize?.extras ?: emptyMap())
        map
    }
    val rewardedAd by lazy {
        HyBidRewardedAd(context, adRequestInfo.unitid, RewardListener(this))
    }

    override fun getRequestId(): String {
        return requestId
    }

    override fun getExtras(): MutableMap<String, String> {
        return extras
    }

    override fun getGroupName(): String {
        return "verve_group"
    }

    override fun isReady(): Boolean {
        return rewardedAd.isReady
    }

    override fun show(activity: Activity, callback: BooleanCallback) {
        // The callback is stored even when the ad is not ready, in which case show does nothing
        // more.
        this.callback = callback
        if (rewardedAd.isReady) {
            rewardedAd.show()
        }
    }

    override fun release() {
    }

    override fun getSdkPackage(): String {
        return "net.pubnative.lite.sdk"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String {
        return adRequestInfo.unitid
    }

    override fun getFormat(): String {
        return "reward"
    }

    override fun putExtra(key: String, value: String) {
        extras[key] = value
    }

    override fun getAd(): Any {
        return rewardedAd
    }
}
