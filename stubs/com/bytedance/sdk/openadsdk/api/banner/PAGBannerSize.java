package com.bytedance.sdk.openadsdk.api.banner;

/** Stand-in for the Pangle SDK's banner size (the Pangle SDK is not served by the registry). */
public class PAGBannerSize {
    public final int width;
    public final int height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
