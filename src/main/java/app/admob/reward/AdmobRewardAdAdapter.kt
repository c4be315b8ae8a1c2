/*
 * Wraps one loaded AdMob rewarded ad as a FullscreenAd2 so callers can read its metadata and show
 * it. On construction it fills an extras map from the ad's response info and the slot extras. show
 * stores the caller's callback and sets earnedReward when the user earns the reward.
 * FullScreenListener later reads and clears showCallback and reads earnedReward when the ad closes
 * or fails, so show must run before those events.
 */
package app.admob.reward

import android.app.Activity
import app.ads.adapter.AdLoader.AdLoadListener
import app.ads4.FullscreenAd2
import ads.model.AdExtras
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import app.ads.admob.AdResponseUtils
import ads2.BooleanCallback
import java.util.LinkedHashMap
import java.util.UUID

class AdmobRewardAdAdapter(
    private val rewardAd: RewardedAd, val listener: AdLoadListener, adExtras: AdExtras?
) : FullscreenAd2 {

    /**
     * Set by show and cleared by FullScreenListener right after it is invoked, so each show
     * reports through it at most once.
     */
    var showCallback: ((Boolean) -> Unit)? = null
    /**
     * Set true only inside the reward listener passed to show, and read on dismissal to report
     * whether the reward was granted.
     */
    var earnedReward = false

    /**
     * Without this name the generated getter would be getExtras(), which would clash with the
     * overridden getExtras() below on the JVM.
     */
    @get:JvmName("getExtrasMap")
    private val extras: MutableMap<String, String> by lazy {
        LinkedHashMap<String, String>()
    }
    /**
     * A fresh random UUID per adapter, so each loaded ad gets its own id.
     */
    private val requestId = UUID.randomUUID().toString()

    override fun getRequestId(): String {
        return requestId
    }

    override fun getExtras(): Map<String, String> {
        return extras
    }

    override fun getNetworkName(): String {
        return "admob"
    }

    override fun getSdkPackage(): String {
        return "com.google.android.gms.ads"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String {
        return rewardAd.adUnitId
    }

    override fun getFormat(): String {
        return "reward"
    }

    override fun putExtra(key: String, value: String) {
        extras[key] = value
    }

    override fun getAd(): Any {
        return rewardAd
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun destroy() {

    }

    override fun show(activity: Activity, callback: BooleanCallback) {
        showCallback = callback
        // AdMob calls this listener when the user qualifies for the reward, which happens before
        // dismissal.
        rewardAd.show(activity, OnUserEarnedRewardListener {
            earnedReward = true
        })

    }

    init {
        AdResponseUtils.fill(extras, rewardAd.responseInfo, adExtras)
        rewardAd.onPaidEventListener = OnPaidEventListener {
        }
    }
}
