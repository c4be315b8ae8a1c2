package com.bytedance.sdk.openadsdk.api.nativeAd;

/** Stand-in for the Pangle SDK's native-ad request (the Pangle SDK is not served by the registry). */
public class PAGNativeRequest {
}
