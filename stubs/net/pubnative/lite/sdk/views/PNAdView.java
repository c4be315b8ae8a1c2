package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the HyBid (Verve) SDK's ad view (the HyBid SDK is not served by the registry): a load
 * answers with no fill on the main thread, so the view stays empty.
 */
public class PNAdView extends FrameLayout {
    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }

    public PNAdView(Context context) {
        super(context);
    }

    public void load(String zoneId, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(new Exception("no ad filled")));
    }

    public void destroy() {
        removeAllViews();
    }
}
