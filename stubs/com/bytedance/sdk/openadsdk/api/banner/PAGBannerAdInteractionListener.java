package com.bytedance.sdk.openadsdk.api.banner;

/** Stand-in for the Pangle SDK's banner ad events (the Pangle SDK is not served by the registry). */
public interface PAGBannerAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
