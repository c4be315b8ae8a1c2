package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the InMobi SDK's entry point (InMobi 10 is not served by the registry). init
 * completes at once with no error, so the app's loaders run; there is no ad server behind them,
 * and every ad request answers with no fill.
 */
public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";
    public static final String IM_GDPR_CONSENT_IAB = "gdpr_consent";

    public enum LogLevel {
        NONE,
        ERROR,
        DEBUG
    }

    private static volatile boolean initialized;

    private InMobiSdk() {
    }

    public static void setLogLevel(LogLevel level) {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInitializationComplete(null);
        }
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void setApplicationMuted(boolean muted) {
    }
}
