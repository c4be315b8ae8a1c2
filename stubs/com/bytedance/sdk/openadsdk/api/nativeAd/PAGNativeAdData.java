package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

/**
 * Stand-in for the Pangle SDK's native-ad content (the Pangle SDK is not served by the registry);
 * no ad is ever filled, so nothing makes one.
 */
public interface PAGNativeAdData {
    String getTitle();

    String getDescription();

    String getButtonText();

    PAGImageItem getIcon();

    View getMediaView();

    View getAdLogoView();
}
