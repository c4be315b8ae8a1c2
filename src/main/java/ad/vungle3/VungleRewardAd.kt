/*
 * Wraps one Vungle rewarded ad behind the FullscreenAd2 interface for a single ad slot.
 * VungleAdListener fills rewardAd when loading succeeds and sets rewardEarned on reward, so
 * isReady and show depend on that callback having run. The request id and extras are created
 * lazily and then kept for the life of the instance.
 */
package ad.vungle3

import android.app.Activity
import ads2.BooleanCallback
import app.ads.AppLogger
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads4.FullscreenAd2
import com.vungle.ads.RewardedAd
import java.util.UUID

class VungleRewardAd(
    val adRequestInfo: AdSlotConfig,
    val listener: AdLoader.AdLoadListener?
) : FullscreenAd2 {

    var rewardAd: RewardedAd? = null//指定广告ID所对应的激励型广告

    /**
     * Created on first use and then fixed, so every getRequestId call on one instance returns the
     * same id.
     */
    private val customUniqueId by lazy { UUID.randomUUID().toString() }
    /**
     * Starts as a copy of adRequestInfo.adSize's values, or empty when adSize is null; getExtras
     * returns this same mutable map.
     */
    private val customData by lazy { mutableMapOf<String, String>().apply { putAll(adRequestInfo.adSize?.values ?: emptyMap()) } }

    //用于记录当用户激励任务完成时的结果，在onAdEnd方法中传递给激励结果回调
    var rewardEarned = false

    var rewardListener: ((Boolean) -> Unit)? = null
    override fun getRequestId(): String = customUniqueId
    override fun getExtras(): Map<String, String> = customData
    override fun getNetworkName(): String = "vungle"
    override fun getAdSource(): String = "com.vungle.ads"
    override fun getAction(): String = ""
    override fun getAdUnitId(): String = adRequestInfo.unitid
    override fun getFormat(): String = "reward"
    /**
     * Writes into the shared extras, so a key copied from adSize is overwritten by a later option
     * with the same key.
     */
    override fun setOption(key: String, value: String) {
        customData[key] = value
    }

    override fun getNativeAdData(): Any? {
        // Null until the listener has stored a loaded RewardedAd.
        return rewardAd
    }

    override fun isReady(): Boolean {
        // False both before any ad is stored and when the SDK reports that the stored ad cannot
        // play.
        return rewardAd?.canPlayAd() == true
    }

    override fun show(activity: Activity, callback: BooleanCallback) {
        // The callback is stored before the readiness check, so it is kept even when nothing
        // plays.
        rewardListener = callback
        if (rewardAd?.canPlayAd() != true) {
            // On this path only an error is logged and the callback is not invoked here.
            AppLogger.logMediatorError("VungleAds", "rewardAd[${adRequestInfo.unitid}] can not play!")
            return
        }
        rewardAd?.play()
    }

    override fun destroy() {
    }
}
