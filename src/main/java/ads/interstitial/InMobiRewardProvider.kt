/*
 * Loads InMobi ads for a slot by posting an AdLoadTask, and supplies the listener that turns
 * InMobi interstitial callbacks into AdLoader listener calls. On a successful load the listener
 * wraps the ad in an InMobiRewardAd, keeps it, and hands it on; later callbacks report that kept
 * instance. A reward unlock sets its rewarded flag, which is passed on at dismissal. Both a failed
 * load and a dismissal release the InMobi ad from InMobiAdapter.callbacks.
 */
package ads.interstitial

import ads.inmobi.InMobiAdapter
import android.content.Context
import app.ads.adapter.AdSlotConfig
import app.ads.adapter.AdLoader
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import app.back.TaskRunners

class InMobiRewardProvider : AdLoader {

    class InterstitialEventListener(private val adInfo: AdSlotConfig?,
                                    private val listener: AdLoader.AdLoadListener?
    ) : InterstitialAdEventListener() {

        /**
         * Null until a load succeeds, so display, click or dismiss events that arrive before that
         * report null.
         */
        private var loadedAd: InMobiRewardAd? = null

        override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
            super.onAdLoadSucceeded(ad, info)
            val rewardAd = InMobiRewardAd(ad, adInfo)
            loadedAd = rewardAd
            listener?.onAdsLoaded(listOf(rewardAd))
        }

        override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
            super.onAdLoadFailed(ad, status)
            // The status code's enum ordinal is used as the numeric error code.
            listener?.onAdError(status.statusCode.ordinal, status.message)
            InMobiAdapter.callbacks.release(ad)
        }

        override fun onAdDisplayed(ad: InMobiInterstitial, info: AdMetaInfo) {
            super.onAdDisplayed(ad, info)
            listener?.onAdDismissed(loadedAd)
        }

        override fun onAdClicked(ad: InMobiInterstitial, reward: Map<Any, Any>?) {
            super.onAdClicked(ad, reward)
            listener?.onAdLoaded(loadedAd)
        }

        override fun onAdDismissed(ad: InMobiInterstitial) {
            super.onAdDismissed(ad)
            // Passes the reward state set by onRewardsUnlocked; with no loaded ad it reports
            // false.
            listener?.onAdRefreshed(loadedAd, loadedAd?.rewarded ?: false)
            // Destroy runs as a TaskRunners task, not inline in this callback.
            TaskRunners.task { loadedAd?.onDestroy() }
            InMobiAdapter.callbacks.release(ad)
        }

        override fun onRewardsUnlocked(ad: InMobiInterstitial, rewardMap: MutableMap<Any, Any>?) {
            super.onRewardsUnlocked(ad, rewardMap)
            loadedAd?.rewarded = true
        }
    }

    override fun load(context: Context?, adInfo: AdSlotConfig?, listener: AdLoader.AdLoadListener?) {
        TaskRunners.post(AdLoadTask(context, adInfo, listener, 0))
    }
}
