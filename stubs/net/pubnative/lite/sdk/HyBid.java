package net.pubnative.lite.sdk;

import android.app.Application;

/**
 * Stand-in for the HyBid (Verve) SDK's entry point (the HyBid SDK is not served by the registry):
 * initialize completes at once, so the app's loaders run; their ads answer with no fill.
 */
public final class HyBid {
    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    private static volatile boolean initialized;

    private HyBid() {
    }

    public static void setTestMode(boolean testMode) {
    }

    public static void setLocationUpdatesEnabled(boolean enabled) {
    }

    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInitialisationFinished(true);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
