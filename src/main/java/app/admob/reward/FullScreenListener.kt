/*
 * Forwards AdMob full-screen events for one rewarded ad to the load listener and settles the
 * adapter's pending show callback. Dismissal reports the adapter's earnedReward flag and then
 * calls onAdClosed. A show failure reports false. Both paths clear showCallback afterwards.
 */
package app.admob.reward

import app.ads.AppLogger
import app.ads.adapter.AdLoader.AdLoadListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenListener(
    private val adapter: AdmobRewardAdAdapter, private val listener: AdLoadListener
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        AppLogger.logLongInfo("AdmobRewardAdAdapter", "onAdClicked: ")
        listener.onAdClicked(adapter)
    }

    override fun onAdDismissedFullScreenContent() {
        AppLogger.logLongInfo("AdmobRewardAdAdapter", "onAdDismissedFullScreenContent: ")
        // earnedReward has already been set by show's reward listener if the user qualified before
        // closing.
        adapter.showCallback?.invoke(adapter.earnedReward)
        adapter.showCallback = null
        adapter.listener.onAdClosed(adapter, adapter.earnedReward)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        AppLogger.logLongInfo("AdmobRewardAdAdapter", "onAdFailedToShowFullScreenContent: $error")
        // A failed show reports false and, unlike dismissal, does not call onAdClosed.
        adapter.showCallback?.invoke(false)
        adapter.showCallback = null
    }

    override fun onAdShowedFullScreenContent() {
        AppLogger.logLongInfo("AdmobRewardAdAdapter", "onAdShowedFullScreenContent: ")
        listener.onAdShown(adapter)
    }

}
