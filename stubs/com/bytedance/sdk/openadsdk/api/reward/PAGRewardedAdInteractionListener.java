package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for the Pangle SDK's rewarded ad events (the Pangle SDK is not served by the registry). */
public interface PAGRewardedAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onUserEarnedReward(PAGRewardItem item);

    void onUserEarnedRewardFail(int code, String message);
}
