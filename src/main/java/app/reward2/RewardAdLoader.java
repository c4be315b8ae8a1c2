/*
 * AdLoader for PAG rewarded ads. Inside a task passed to ThreadUtils.execute, it requests an ad
 * using the slot's adNetworkName, and RewardAdLoadCallback delivers the result.
 */
package app.reward2;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import threading.ThreadUtils;

public final class RewardAdLoader implements AdLoader {
    @Override // app.ads.adapter.AdLoader
    public final void load(Context context, AdSlotConfig adSlotConfig, AdLoader.AdLoadListener adLoadListener) {
        ThreadUtils.execute(() -> {
            // A null config, or a null or empty adNetworkName, skips the request and reports code
            // 3, "no ad filled", to the listener if one is present.
            if (adSlotConfig != null && adSlotConfig.adNetworkName != null && !adSlotConfig.adNetworkName.isEmpty()) {
                PAGRewardedAd.loadAd(adSlotConfig.adNetworkName, new PAGRewardedRequest(), new RewardAdLoadCallback(adSlotConfig, adLoadListener));
            } else if (adLoadListener != null) {
                adLoadListener.onAdError(3, "no ad filled");
            }
        });
    }
}
