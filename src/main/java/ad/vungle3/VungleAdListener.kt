/*
 * Relays Vungle rewarded-ad callbacks to the VungleRewardAd adapter and its loader listener. The
 * two classes share state through the adapter: onAdLoaded stores the loaded ad in rewardAd, which
 * isReady and show read later. onAdRewarded sets rewardEarned, which onAdEnd passes on. Each
 * forwarding step does nothing when the adapter's listener is null.
 */
package ad.vungle3

import app.bootstrap.ActionRunnable
import util.CollectionUtils
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError
import threading.ThreadUtils

/**
 * 该对象用于处理广告行为回调事件
 * 各个事件的详细含义，参见RewardedAdListener该类，并根据实际情况进行处理
 */
class VungleAdListener(val adapter: VungleRewardAd) : RewardedAdListener {
    /**
     * Start of display is passed on as the listener's onAdDismissed with the adapter.
     */
    override fun onAdStart(baseAd: BaseAd) {
        //广告开始展示
        adapter.listener?.onAdDismissed(adapter)
    }

    /**
     * rewardEarned is read as it stands now, so it is true only if onAdRewarded came before this
     * end event.
     */
    override fun onAdEnd(baseAd: BaseAd) {
        //广告展示结束
        adapter.listener?.onAdRefreshed(adapter, adapter.rewardEarned)

        // After the listener call, an ActionRunnable built from the adapter and the value 4 is
        // posted to the main thread.
        ThreadUtils.runOnMainThread(ActionRunnable(adapter, 4))
    }

    override fun onAdClicked(baseAd: BaseAd) {
        //点击广告
        adapter.listener?.onAdLoaded(adapter)
    }

    /**
     * Only ever sets the flag to true; nothing in these two classes sets it back to false.
     */
    override fun onAdRewarded(baseAd: BaseAd) {
        //广告成功播放
        adapter.rewardEarned = true
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        //当用户点击广告时，如果广告正在外部跳转或者进入应用市场等，引用未处于前台，将会回调该方法
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // The SDK's code and message pass through unchanged, and rewardAd is left as it was.
        adapter.listener?.onAdError(adError.code, adError.errorMessage)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
    }

    override fun onAdImpression(baseAd: BaseAd) {
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        //广告加载完成
        if (baseAd !is RewardedAd) {
            // Any loaded ad that is not a RewardedAd is reported as error 3 and is not stored.
            adapter.listener?.onAdError(3, "no ad filled")
        } else {
            adapter.rewardAd = baseAd    //记录激励型广告
            // The loader gets a one-element list holding the adapter, not the SDK object.
            adapter.listener?.onAdsLoaded(CollectionUtils.singletonList(adapter))
        }
    }
}
