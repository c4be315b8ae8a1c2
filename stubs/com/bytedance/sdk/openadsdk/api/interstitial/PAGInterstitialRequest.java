package com.bytedance.sdk.openadsdk.api.interstitial;

/** Stand-in for the Pangle SDK's interstitial request (the Pangle SDK is not served by the registry). */
public class PAGInterstitialRequest {
}
