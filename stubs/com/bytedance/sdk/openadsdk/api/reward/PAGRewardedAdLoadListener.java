package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for the Pangle SDK's rewarded load callback (the Pangle SDK is not served by the registry). */
public interface PAGRewardedAdLoadListener {
    void onAdLoaded(Object ad);

    void onError(int code, String message);
}
