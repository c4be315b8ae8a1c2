/*
 * Adapts an AppLovin MAX rewarded ad to the app's FullscreenAd2 interface and relays MAX listener
 * events to an AdLoadListener. The same object is set as the MAX listener during loading by
 * RewardedLoader and again in show. It fills extras when the ad loads and records whether the user
 * was rewarded. It passes that flag to the show callback when the ad is hidden, fails to display
 * or is not ready.
 */
package app.reward

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

import app.ads.applovin.MaxAdInfo

import ads.model.AdExtras

import app.ads.AppLogger
import app.ads.adapter.AdLoader.AdLoadListener
import app.ads4.FullscreenAd2
import ads2.BooleanCallback

import util.CollectionUtils

import java.util.UUID

class RewardedAdWrapper(
    private val adUnitId: String,
    private val adInfo: AdExtras?,
    private val loadListener: AdLoadListener?
) :
    FullscreenAd2, MaxRewardedAdListener {
    /**
     * Renames the JVM getter so it does not clash with the getExtras() override; the linked map
     * keeps extras in insertion order.
     */
    @get:JvmName("getExtrasMap")
    private val extras by lazy { linkedMapOf<String, String>() }
    private var loadedAd: MaxAd? = null
    private var callback: ((Boolean) -> Unit)? = null
    private val requestId: String = UUID.randomUUID().toString()
    private var rewarded = false

    override fun show(activity: Activity, callback: BooleanCallback) {
        this.callback = callback
        val instance = MaxRewardedAd.getInstance(adUnitId, activity)
        if (instance == null) {
        } else if (!instance.isReady) {
            // When the ad is not ready the callback receives the current reward flag at once,
            // which is false unless an earlier show rewarded the user.
            notifyResult()
            loadedAd = null
        } else {
            instance.setListener(this)
            // Each paid-revenue event is forwarded to the listener's onAdFailed together with
            // MaxAdInfo.paidValue of the paid ad.
            instance.setRevenueListener { paid -> loadListener?.onAdFailed(this, MaxAdInfo.paidValue(paid)) }
            instance.showAd(activity)
        }
    }

    override fun getAdUnitId(): String = adUnitId
    override fun getSource(): String = adUnitId
    override fun getRequestId(): String = requestId
    override fun getExtras(): MutableMap<String, String> = extras
    override fun getAction(): String = "" // always empty
    override fun putExtra(key: String, value: String) {
        extras.put(key, value)
    }

    override fun isReady(): Boolean = true // always ready

    override fun release() {
    }

    override fun getFormat(): String = FORMAT
    override fun getPlatform(): String = PLATFORM
    override fun getSdkPackage(): String = PACKAGE

    /**
     * Clearing the callback makes the result fire at most once per show call, so a later hidden or
     * display-failed event does not call it again.
     */
    private fun notifyResult() {
        callback?.invoke(rewarded)
        callback = null;
    }

    // MaxRewardedAdListener implements
    override fun onAdLoaded(ad: MaxAd) {
        loadedAd = ad
        MaxAdInfo.fill(extras, loadedAd, adInfo?.params)
        loadListener?.onAdsLoaded(CollectionUtils.singletonOf(this))
    }

    /**
     * MAX events are mapped onto this listener's methods as follows: displayed goes to
     * onAdDismissed, clicked to onAdLoaded, and hidden to onAdRefreshed with the reward flag.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        loadListener?.onAdDismissed(this)
    }

    override fun onAdHidden(ad: MaxAd) {
        AppLogger.log("applovin", "onAdHidden, $rewarded")
        notifyResult()
        loadListener?.onAdRefreshed(this, rewarded)
        loadedAd = null;
    }

    override fun onAdClicked(ad: MaxAd) {
        loadListener?.onAdLoaded(this)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        loadListener?.onAdError(error.code, error.message ?: "no ad filled")
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        notifyResult()
        loadedAd = null;
    }

    /**
     * Only this sets the flag that notifyResult and onAdHidden report; nothing in the wrapper sets
     * it back to false.
     */
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        AppLogger.log("applovin", "onUserRewarded")
        rewarded = true
    }

    companion object {
        private const val FORMAT = "reward"
        private const val PLATFORM = "applovin"
        private const val PACKAGE = "com.applovin.sdk"
    }
}
