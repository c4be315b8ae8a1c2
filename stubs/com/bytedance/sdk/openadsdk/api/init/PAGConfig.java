package com.bytedance.sdk.openadsdk.api.init;

/**
 * Stand-in for the Pangle SDK's settings (the Pangle SDK is not served): there is no SDK to hand
 * the child-directed setting to.
 */
public class PAGConfig {
    public static void setChildDirected(int childDirected) {
    }
}
