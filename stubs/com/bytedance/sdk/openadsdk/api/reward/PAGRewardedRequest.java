package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for the Pangle SDK's rewarded request (the Pangle SDK is not served by the registry). */
public class PAGRewardedRequest {
}
