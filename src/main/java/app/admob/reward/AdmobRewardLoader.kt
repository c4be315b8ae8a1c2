/*
 * Requests an AdMob rewarded ad for a slot's ad unit and reports the outcome to an AdLoadListener.
 * A failure forwards the error code and message. A success wraps the ad in AdmobRewardAdAdapter,
 * delivers it as a one-item list, and then attaches FullScreenListener so show-time events reach
 * the same listener.
 */
package app.admob.reward

import android.content.Context
import app.ads.AppLogger
import app.ads.adapter.AdLoader
import app.ads.adapter.AdLoader.AdLoadListener
import app.ads.adapter.AdSlotConfig
import util.CollectionUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdmobRewardLoader : AdLoader {

    override fun load(context: Context, requestInfo: AdSlotConfig, listener: AdLoadListener) {

        val loadCallback = LoadCallback(requestInfo, listener)
        // Uses a default request with no extra targeting; the result arrives later through
        // loadCallback.
        RewardedAd.load(context, requestInfo.adUnitId, AdRequest.Builder().build(), loadCallback)
    }


    private class LoadCallback(
        private val requestInfo: AdSlotConfig, private val listener: AdLoadListener

    ) : RewardedAdLoadCallback() {

        override fun onAdFailedToLoad(error: LoadAdError) {
            AppLogger.logLongInfo("AdmobRewardAdAdapter", "onAdFailedToLoad: $error")

            listener.onAdError(error.code, error.message)
        }

        override fun onAdLoaded(ad: RewardedAd) {
            AppLogger.logLongInfo("AdmobRewardAdAdapter", "onAdLoaded: ")
            // The listener is handed to the adapter too, since FullScreenListener reaches
            // onAdClosed through adapter.listener.
            val adImp = AdmobRewardAdAdapter(ad, listener, requestInfo.adExtras)
            listener.onAdsLoaded(CollectionUtils.singleton(adImp))
            ad.fullScreenContentCallback = FullScreenListener(adImp, listener)

        }
    }
}
