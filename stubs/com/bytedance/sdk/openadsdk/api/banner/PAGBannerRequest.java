package com.bytedance.sdk.openadsdk.api.banner;

/** Stand-in for the Pangle SDK's banner request (the Pangle SDK is not served by the registry). */
public class PAGBannerRequest {
    public PAGBannerRequest(PAGBannerSize size) {
    }
}
