package com.bytedance.sdk.openadsdk.api.banner;

/** Stand-in for the Pangle SDK's banner load callback (the Pangle SDK is not served by the registry). */
public interface PAGBannerAdLoadListener {
    void onAdLoaded(PAGBannerAd ad);

    void onError(int code, String message);
}
