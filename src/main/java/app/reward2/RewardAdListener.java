/*
 * Interaction listener for a PAG rewarded ad that reads and writes the shared PangleRewardAd
 * state. onUserEarnedReward and onUserEarnedRewardFail set the rewarded flag. onAdDismissed then
 * passes that flag both to the load listener and to the one-shot result callback, and clears the
 * callback. The other callbacks forward to the load listener when one is set.
 */
package app.reward2;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;

import app.ads.adapter.AdLoader;

import kotlin.jvm.functions.Function1;

public final class RewardAdListener implements PAGRewardedAdInteractionListener {
    public final PangleRewardAd state;

    public RewardAdListener(PangleRewardAd pangleRewardAd) {
        this.state = pangleRewardAd;
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
    public final void onAdClicked() {
        PangleRewardAd pangleRewardAd = this.state;
        AdLoader.AdLoadListener adLoadListener = pangleRewardAd.adRequestListener;
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded(pangleRewardAd);
        }
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
    public final void onAdDismissed() {
        PangleRewardAd pangleRewardAd = this.state;
        AdLoader.AdLoadListener adLoadListener = pangleRewardAd.adRequestListener;
        if (adLoadListener != null) {
            // rewarded is read at dismissal time, so a reward reported earlier in the session
            // yields true. If neither reward callback ran, the field keeps whatever value it
            // already had.
            adLoadListener.onAdRefreshed(pangleRewardAd, pangleRewardAd.rewarded);
        }
        boolean rewarded = pangleRewardAd.rewarded;
        Function1 resultCallback = pangleRewardAd.resultCallback;
        if (resultCallback != null) {
            resultCallback.invoke(Boolean.valueOf(rewarded));
        }
        // Cleared after use, so a second dismissal cannot invoke the callback again and the
        // reference is not held.
        pangleRewardAd.resultCallback = null;
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
    public final void onAdShowed() {
        PangleRewardAd pangleRewardAd = this.state;
        AdLoader.AdLoadListener adLoadListener = pangleRewardAd.adRequestListener;
        if (adLoadListener != null) {
            adLoadListener.onAdDismissed(pangleRewardAd);
        }
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
    public final void onUserEarnedReward(PAGRewardItem pAGRewardItem) {
        this.state.rewarded = true;
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
    public final void onUserEarnedRewardFail(int code, String message) {
        // A failure sets false even after an earlier success, so the last reward callback before
        // dismissal decides the result.
        this.state.rewarded = false;
    }
}
