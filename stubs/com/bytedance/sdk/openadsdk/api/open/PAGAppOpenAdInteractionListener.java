package com.bytedance.sdk.openadsdk.api.open;

/** Stand-in for the Pangle SDK's app-open ad events (the Pangle SDK is not served by the registry). */
public interface PAGAppOpenAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
