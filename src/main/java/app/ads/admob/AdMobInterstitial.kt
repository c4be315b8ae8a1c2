/*
 * Wraps a loaded Google Mobile Ads interstitial as the app's ad content type. It exposes the ad's
 * response data, ad unit id and a per-instance request id, and shows the ad on an activity. The
 * constructor fills the extras map from the ad's response info and the given extras before any
 * getter runs. setOption later writes into that same map, which getExtras returns directly.
 */
package app.ads.admob

import android.app.Activity
import android.content.Context
import app.ads.adapter.AdLoader
import app.ads4.InterstitialAd2 as AdContent
import app.activity.ActivityProvider
import ads.model.AdExtras
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.HashMap
import java.util.UUID

private const val ADS_NETWORK_ADMOB: String = "admob"
private const val FORMAT_INTERSTITIAL: String = "interstitial"

class AdMobInterstitial(
    @JvmField val interstitialAd: InterstitialAd?,
    adExtras: AdExtras?,
    @JvmField val activityProvider: ActivityProvider?,
    @JvmField val listener: AdLoader.AdLoadListener?
) : AdContent {
    /**
     * A random UUID made once per instance, so two wrappers of the same ad unit still report
     * different request ids.
     */
    @JvmField
    val uniqueId = UUID.randomUUID().toString()

    /**
     * The one map behind both getExtras and setOption, so callers holding it see later options.
     */
    @JvmField
    val extras = HashMap<String, String>()

    init {
        // When interstitialAd is null the safe call also yields null response info, and that null
        // is what fill receives.
        AdResponseUtils.fill(extras, interstitialAd?.responseInfo, adExtras)
        interstitialAd?.onPaidEventListener = OnPaidEventListener { value ->
            listener?.onAdFailed(this, AdResponseUtils.toPaidValue(value))
        }
    }

    override fun getNativeAdData(): Any? {
        return interstitialAd
    }

    override fun getRequestId(): String {
        return uniqueId
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun getExtras(): MutableMap<String, String> {
        return extras
    }

    override fun getNetworkName(): String = ADS_NETWORK_ADMOB

    override fun getAdSource(): String {
        return "com.google.android.gms.ads"
    }

    override fun getAction(): String {
        return ""
    }

    override fun getAdUnitId(): String {
        // Turns a missing ad into an empty id instead of null.
        return interstitialAd?.adUnitId.orEmpty()
    }

    override fun getFormat(): String = FORMAT_INTERSTITIAL

    override fun setOption(key: String, value: String) {
        extras[key] = value
    }

    override fun showAd(context: Context?) {
        // Falls back to the provider's activity when the given context is not an activity.
        val activity = context as? Activity ?: activityProvider?.activity
        // With no activity from either source, or no ad held, nothing is shown and no callback
        // runs.
        if (activity != null) {
            interstitialAd?.show(activity)
        }
    }

    override fun destroy() {

    }
}
