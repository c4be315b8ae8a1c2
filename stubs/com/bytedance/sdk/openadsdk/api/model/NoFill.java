package com.bytedance.sdk.openadsdk.api.model;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Pangle stand-in (the Pangle SDK is not served by the registry): answers a load on the
 * main thread, as the SDK does, with no fill.
 */
public final class NoFill {
    private NoFill() {
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
