/*
 * Wraps a loaded AdMob app-open ad in the RewardedAd2 interface so the ad layer can read its
 * metadata and show it. Construction gives the wrapper a random request id, merges the ad's
 * response info with the supplied extras into one map, and sends paid events to the load listener.
 * show installs a full-screen callback before displaying the ad, and that callback turns each
 * AdMob show event into a listener call or a run of the dismissal runnable.
 */
package ads.admob

import android.app.Activity
import app.ads.AppLogger
import app.ads.adapter.AdLoader
import app.ads4.RewardedAd2
import ads.model.AdExtras
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.UUID
import app.ads.admob.AdResponseUtils

class AdmobOpenAd(
   appOpenAd: AppOpenAd?,
   extras: AdExtras,
   listener: AdLoader.AdLoadListener?
) : RewardedAd2 {
    /**
     * Combined metadata map: it is filled once in init and then updated by setOption, and
     * getExtras hands out this same map.
     */
    private val extras: MutableMap<String, String> = HashMap()
    private val appOpenAd: AppOpenAd?
    private val id: String
    private val listener: AdLoader.AdLoadListener?

    init {
        // A fresh random UUID for each instance, reported as the request id.
        id = UUID.randomUUID().toString()
        this.appOpenAd = appOpenAd
        this.listener = listener
        // When there is no ad, appOpenAd?.getResponseInfo() passes null here, so only the supplied
        // extras have real data to merge.
        AdResponseUtils.fill(this.extras, appOpenAd?.getResponseInfo(), extras)
        if (appOpenAd != null) {
            // Each paid event is converted by AdResponseUtils.toPaidValue and handed to the
            // listener's onAdFailed together with this wrapper; with no ad, nothing is registered.
            appOpenAd.setOnPaidEventListener(object : OnPaidEventListener {
                override fun onPaidEvent(adValue: AdValue) {
                    if (this@AdmobOpenAd.listener != null) {
                        this@AdmobOpenAd.listener.onAdFailed(
                            this@AdmobOpenAd,
                            AdResponseUtils.toPaidValue(adValue)
                        )
                    }
                }
            })
        }
    }

    override fun getAdSource(): String = "com.google.android.gms.ads"

    override fun getNetworkName(): String {
        return "admob"
    }

    override fun getExtras(): Map<String, String> {
        return extras
    }

    override fun getRequestId(): String = id

    override fun getAction(): String = ""

    /**
     * Falls back to an empty string when no ad was supplied.
     */
    override fun getAdUnitId(): String = if (appOpenAd != null) appOpenAd.getAdUnitId() else ""

    override fun getFormat(): String = "open_ad"

    override fun setOption(key: String, value: String) {
        extras[key] = value
    }

    override fun getNativeAdData(): Any? = appOpenAd

    override fun isReady(): Boolean {
        return true
    }

    override fun destroy() {
    }

    override fun show(activity: Activity, onDismissed: Runnable?) {
        // Precondition: appOpenAd must be non-null, otherwise the !! throws before anything is
        // shown. The callback is registered before show so that no event from this display is
        // missed.
        appOpenAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdClicked() {
                AppLogger.logLongInfo("AdmobOpenAd", "onAdClicked: ")
                if (this@AdmobOpenAd.listener != null) {
                    this@AdmobOpenAd.listener.onAdLoaded(this@AdmobOpenAd)
                }
            }

            override fun onAdDismissedFullScreenContent() {
                AppLogger.logLongInfo("AdmobOpenAd", "onAdDismissedFullScreenContent: ")
                if (this@AdmobOpenAd.listener != null) {
                    // Order on dismissal: the listener is told first (onAdRefreshed with false),
                    // then onDismissed runs, then the callback is cleared.
                    this@AdmobOpenAd.listener.onAdRefreshed(this@AdmobOpenAd, false)
                }
                if (onDismissed != null) {
                    onDismissed.run()
                }
                val appOpenAd: AppOpenAd = this@AdmobOpenAd.appOpenAd!!
                // Clearing the callback drops the ad's reference to this object and to the
                // onDismissed runnable it captures.
                appOpenAd.setFullScreenContentCallback(null)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AppLogger.logLongInfo(
                    "AdmobOpenAd",
                    "onAdFailedToShowFullScreenContent: " + adError.toString()
                )
                // A failed show also runs onDismissed, so the caller carries on as if the ad had
                // closed; the listener gets no call on this path.
                if (onDismissed != null) {
                    onDismissed.run()
                }
            }

            override fun onAdShowedFullScreenContent() {
                AppLogger.logLongInfo("AdmobOpenAd", "onAdShowedFullScreenContent: ")
                if (this@AdmobOpenAd.listener != null) {
                    this@AdmobOpenAd.listener.onAdDismissed(this@AdmobOpenAd)
                }
            }
        })
        val appOpenAd: AppOpenAd = this@AdmobOpenAd.appOpenAd!!
        appOpenAd.show(activity)
    }
}
