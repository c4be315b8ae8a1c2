/*
 * Loads an AdMob rewarded interstitial and wraps it as a FullscreenAd2 whose show reports clicks,
 * shows, payments and the close to the slot's listener. A load failure becomes onAdError with
 * AdMob's code and message, and a success becomes a one-item list. During show the wrapper records
 * the reward in earned and, on dismissal, passes it to both the finish callback and onAdClosed.
 */
package app.admob.rewardinterstitial

import ads.model.AdExtras
import ads2.BooleanCallback
import android.app.Activity
import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import app.ads.admob.AdResponseUtils
import app.ads4.FullscreenAd2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import java.util.UUID

/**
 * Loads an AdMob rewarded interstitial for the slot's unit id, shown as the rewarded ads are: its
 * show callback gets whether the reward was earned.
 */
class RewardInterstitialAdLoader : AdLoader {
    override fun load(context: Context?, config: AdSlotConfig?, listener: AdLoader.AdLoadListener?) {
        val unitId = config?.adNetworkName
        // A missing context or empty adNetworkName fails with code 6, and no request is sent.
        if (context == null || unitId.isNullOrEmpty()) {
            listener?.onAdError(6, "adRequest or adUnitId is null")
            return
        }
        RewardedInterstitialAd.load(context, unitId, AdRequest.Builder().build(),
            object : RewardedInterstitialAd.RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    listener?.onAdError(error.code, error.message)
                }

                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    listener?.onAdsLoaded(listOf(RewardInterstitialAd(ad, listener, config.adSize)))
                }
            })
    }
}

/** A loaded AdMob rewarded interstitial. */
class RewardInterstitialAd(
    private val ad: RewardedInterstitialAd,
    private val listener: AdLoader.AdLoadListener?,
    adExtras: AdExtras?,
) : FullscreenAd2 {
    /**
     * A fresh random id for each wrapped ad, so two loads of the same unit still differ.
     */
    private val requestId = UUID.randomUUID().toString()
    private val extras = LinkedHashMap<String, String>()
    private var earned = false

    init {
        // extras is filled from the response info once, at construction; putExtra can add to it
        // later.
        AdResponseUtils.fill(extras, ad.responseInfo, adExtras)
        // Paid events reach the listener from load time on, whether or not show has been called.
        ad.setOnPaidEventListener { listener?.onAdPaid(this, AdResponseUtils.toPaidValue(it)) }
    }

    override fun getRequestId(): String = requestId
    override fun getExtras(): Map<String, String> = extras
    override fun getNetworkName(): String = "admob"
    override fun getSdkPackage(): String = "com.google.android.gms.ads"
    override fun getAction(): String = ""
    override fun getAdUnitId(): String = ad.adUnitId
    override fun getFormat(): String = "reward_interstitial"
    override fun putExtra(key: String, value: String) {
        extras[key] = value
    }

    override fun getAd(): Any = ad
    override fun isReady(): Boolean = true

    override fun show(activity: Activity, onFinished: BooleanCallback) {
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                listener?.onAdClicked(this@RewardInterstitialAd)
            }

            override fun onAdShowedFullScreenContent() {
                listener?.onAdShown(this@RewardInterstitialAd)
            }

            override fun onAdDismissedFullScreenContent() {
                // earned stays false unless the reward callback ran before the dismissal;
                // onFinished gets it before the listener hears of the close.
                onFinished(earned)
                listener?.onAdClosed(this@RewardInterstitialAd, earned)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                // A failed show finishes with false, and the listener is not told.
                onFinished(false)
            }
        }
        ad.show(activity) { earned = true }
    }
}
