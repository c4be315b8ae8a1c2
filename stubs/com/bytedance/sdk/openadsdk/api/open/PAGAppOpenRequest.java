package com.bytedance.sdk.openadsdk.api.open;

/** Stand-in for the Pangle SDK's app-open request (the Pangle SDK is not served by the registry). */
public class PAGAppOpenRequest {
}
