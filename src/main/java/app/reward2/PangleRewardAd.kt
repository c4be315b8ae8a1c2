/*
 * Adapts a loaded Pangle rewarded ad to the FullscreenAd2 interface. It reports fixed platform,
 * SDK and format values, a random request id made once per instance, and an extras map seeded from
 * the slot's ad size extras. Showing the ad stores the result callback and attaches a
 * RewardAdListener built around this object, whose public rewarded and resultCallback fields are
 * left for that listener to use.
 */
package app.reward2

import ads2.BooleanCallback
import android.app.Activity
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.FullscreenAd2
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import java.util.UUID

class PangleRewardAd(
    private val rewardAd: PAGRewardedAd,
    @JvmField val adRequestListener: AdLoader.AdLoadListener?,
    private val adUnit: AdSlotConfig?
) : FullscreenAd2 {
    @JvmField var rewarded = false
    @JvmField var resultCallback: ((Boolean) -> Unit)? = null
    private val extraMap by lazy { mutableMapOf<String, String>() }
    private val requestId = UUID.randomUUID().toString()

    override fun getRequestId(): String = requestId

    override fun getExtras(): Map<String, String> = extraMap

    override fun getPlatform(): String = "pangle"

    override fun isReady(): Boolean {
        return true
    }

    override fun getSdkName(): String {
        return "com.bytedance.sdk"
    }

    override fun getFormat(): String {
        return "reward"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String? {
        return adUnit?.adNetworkName
    }

    override fun putExtra(key: String, value: String) {
        extraMap[key] = value
    }

    override fun getAdObject(): Any = rewardAd

    init {
        // A null slot or missing extras leaves the map empty; putExtra can add entries later.
        extraMap.putAll(adUnit?.adSize?.extras.orEmpty())
    }

    override fun release() {
    }

    override fun show(activity: Activity, callback: BooleanCallback?) {
        // The callback and interaction listener are set before show, so events raised during
        // display reach them.
        resultCallback = callback
        val adInteractionListener = RewardAdListener(this)
        rewardAd.setAdInteractionListener(adInteractionListener)
        rewardAd.show(activity)
    }

}
