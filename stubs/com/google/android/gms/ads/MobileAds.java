package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/**
 * Stand-in for the Google Mobile Ads entry point (play-services-ads-api, which holds the
 * com.google.android.gms.ads API, is not served): keeps the max content rating the app sets;
 * initialize completes at once (on the main thread) with no mediation adapters, and every ad load
 * answers with no fill.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            NoFill.post(() -> listener.onInitializationComplete(new InitializationStatus(Collections.emptyMap())));
        }
    }

    public static void setAppVolume(float volume) {
    }

    public static void setAppMuted(boolean muted) {
    }

    /** With no ad SDK there is no inspector to open: the listener hears at once that it failed to load. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        if (listener != null) {
            NoFill.post(() -> listener.onAdInspectorClosed(
                    new AdInspectorError(1, "The ad inspector failed to load.", "com.google.android.gms.ads")));
        }
    }
}
