package com.bytedance.sdk.openadsdk.api.nativeAd;

/** Stand-in for the Pangle SDK's native-ad callbacks (the Pangle SDK is not served by the registry). */
public interface PAGNativeAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
