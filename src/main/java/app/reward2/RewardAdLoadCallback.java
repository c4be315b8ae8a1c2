/*
 * Load callback for a PAG rewarded ad that turns the SDK result into AdLoader.AdLoadListener
 * calls. A loaded ad is wrapped in a PangleRewardAd that carries the same listener and slot
 * config, then delivered as a one-item list. A null ad becomes error code 3, and SDK errors pass
 * through with their own code and message. A null listener makes every outcome silent.
 */
package app.reward2;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import util.CollectionUtils;

public final class RewardAdLoadCallback implements PAGRewardedAdLoadListener {
    public final AdLoader.AdLoadListener listener;
    public final AdSlotConfig config;

    public RewardAdLoadCallback(AdSlotConfig adSlotConfig, AdLoader.AdLoadListener adLoadListener) {
        this.listener = adLoadListener;
        this.config = adSlotConfig;
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
    public final void onAdLoaded(Object obj) {
        PAGRewardedAd pAGRewardedAd = (PAGRewardedAd) obj;
        AdLoader.AdLoadListener adLoadListener = this.listener;
        if (pAGRewardedAd == null) {
            if (adLoadListener != null) {
                adLoadListener.onAdError(3, "no ad filled");
                return;
            }
            return;
        }
        // The wrapper keeps the listener, so events from the ad after it is shown reach the same
        // listener as the load result.
        PangleRewardAd pangleRewardAd = new PangleRewardAd(pAGRewardedAd, adLoadListener, this.config);
        if (adLoadListener != null) {
            adLoadListener.onAdsLoaded(CollectionUtils.listOf(pangleRewardAd));
        }
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
    public final void onError(int code, String message) {
        AdLoader.AdLoadListener adLoadListener = this.listener;
        if (adLoadListener != null) {
            adLoadListener.onAdError(code, message);
        }
    }
}
