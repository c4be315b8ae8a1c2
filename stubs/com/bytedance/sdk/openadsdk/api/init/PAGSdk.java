package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

/**
 * Stand-in for the Pangle SDK's entry point (the Pangle SDK is not served by the registry): init
 * succeeds at once, so the app's loaders run; their ads answer with no fill.
 */
public final class PAGSdk {
    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    private static volatile boolean initialized;

    private PAGSdk() {
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isInitSuccess() {
        return initialized;
    }
}
