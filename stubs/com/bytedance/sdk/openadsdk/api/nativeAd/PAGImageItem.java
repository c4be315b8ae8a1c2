package com.bytedance.sdk.openadsdk.api.nativeAd;

/** Stand-in for the Pangle SDK's image of a native ad (the Pangle SDK is not served by the registry). */
public interface PAGImageItem {
    String getImageUrl();
}
