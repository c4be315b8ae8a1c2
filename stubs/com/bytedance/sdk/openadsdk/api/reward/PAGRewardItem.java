package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for the Pangle SDK's reward (the Pangle SDK is not served by the registry). */
public class PAGRewardItem {
}
